// Stand-in for cocos2d-android's CCAction: something a node runs over time; CCScheduler steps it on the main looper.
package org.cocos2d.actions.base;

public abstract class CCAction {
	/** Advances the action by dt milliseconds; returns the milliseconds until its next step, or -1 once it is done. */
	public abstract long step(long dt);
}
