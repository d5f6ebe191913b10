// Stand-in for cocos2d-android's CCFiniteTimeAction: an action that ends, so it can be part of a CCSequence.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public abstract class CCFiniteTimeAction extends CCAction {
}
