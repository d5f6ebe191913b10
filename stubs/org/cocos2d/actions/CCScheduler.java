// Stand-in for cocos2d-android's scheduler: steps the nodes' actions and scheduled methods with a Handler on the
// Android main looper (so Robolectric's clock drives them) while the director is not paused, until their node is cleaned up.
package org.cocos2d.actions;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScheduler {
	private static CCScheduler shared;

	private static class Entry {
		CCNode target;
		Object key;
		CCAction action;
		long wait, since;
	}

	private final ArrayList<Entry> entries = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = this::update;
	private long last = SystemClock.uptimeMillis();
	private boolean paused, busy;

	public static CCScheduler sharedScheduler() {
		if (shared == null)
			shared = new CCScheduler();
		return shared;
	}

	/** Steps the action for the target first after wait ms, then as often as the action asks. */
	public void add(CCNode target, Object key, CCAction action, long wait) {
		// the time gone by so far counts for the entries already there only
		update();
		Entry e = new Entry();
		e.target = target;
		e.key = key;
		e.action = action;
		e.wait = wait;
		entries.add(e);
		update();
	}

	public void remove(CCNode target, Predicate<Object> key) {
		entries.removeIf(e -> e.target == target && key.test(e.key));
	}

	public void setPaused(boolean paused) {
		update();
		this.paused = paused;
		update();
	}

	/** Counts the time gone by unless paused, steps the entries that are due, and plans the next wake-up. */
	public void update() {
		if (busy)
			return;
		busy = true;
		try {
			long now = SystemClock.uptimeMillis();
			long passed = paused ? 0 : Math.max(0, now - last);
			last = now;
			for (Entry e : entries) {
				e.wait -= passed;
				e.since += passed;
			}
			for (Entry e : new ArrayList<>(entries))
				if (!paused && e.wait <= 0 && entries.contains(e)) {
					long next = e.action.step(e.since);
					e.since = 0;
					if (next < 0)
						entries.remove(e);
					else
						e.wait = next;
				}
		} finally {
			handler.removeCallbacks(tick);
			long next = Long.MAX_VALUE;
			if (!paused)
				for (Entry e : entries)
					next = Math.min(next, e.wait);
			if (next != Long.MAX_VALUE)
				handler.postDelayed(tick, Math.max(0, next));
			busy = false;
		}
	}
}
