// Stand-in for cocos2d-android's CCIntervalAction: an action lasting a duration.
package org.cocos2d.actions.interval;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected final float duration;
	private long elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public long step(long dt) {
		elapsed += dt;
		long total = Math.round(duration * 1000);
		return elapsed >= total ? -1 : total - elapsed;
	}
}
