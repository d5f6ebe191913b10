// Stand-in for cocos2d-android's CCSequence: runs its actions one after another.
package org.cocos2d.actions.interval;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public long step(long dt) {
		while (index < actions.length) {
			long next = actions[index].step(dt);
			if (next >= 0)
				return next;
			dt = 0;
			index++;
		}
		return -1;
	}
}
