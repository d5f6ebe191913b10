// Stand-in for cocos2d-android's CCAction: something a node runs over time; CCScheduler steps it on the main looper.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	/** Advances the action by dt milliseconds; returns the milliseconds until its next step, or -1 once it is done. */
	public abstract long step(long dt);
}
