// Stand-in for cocos2d-android's CCClipNode: the container a scroll view moves; nothing is clipped as nothing is drawn.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

public class CCClipNode extends CCNode {
}
