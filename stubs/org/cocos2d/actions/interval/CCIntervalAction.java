// Stand-in for cocos2d-android's CCIntervalAction: an action lasting a duration, told each frame how much of it is gone.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected final float duration;
	private long elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	/** t runs from 0 (start) to 1 (end). */
	public void update(float t) {
	}

	@Override
	public long step(long dt) {
		elapsed += dt;
		long total = Math.round(duration * 1000);
		update(total == 0 ? 1 : Math.min(1, elapsed / (float) total));
		return elapsed >= total ? -1 : Math.min(CCScheduler.FRAME, total - elapsed);
	}
}
