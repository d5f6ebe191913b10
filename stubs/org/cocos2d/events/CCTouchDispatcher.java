// Stand-in for cocos2d-android's CCTouchDispatcher: hands touch events to targeted delegates first (by priority, lower
// first; one that claims a touch gets its moves and end, and if it swallows, the touch stops there), then to standard ones.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
	private static CCTouchDispatcher shared;

	private static class Entry {
		CCTouchDelegateProtocol delegate;
		int priority;
		boolean targeted, swallows, claimed;
	}

	private final ArrayList<Entry> handlers = new ArrayList<>();

	public static CCTouchDispatcher sharedDispatcher() {
		if (shared == null)
			shared = new CCTouchDispatcher();
		return shared;
	}

	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
		add(delegate, priority, true, swallows);
	}

	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
		add(delegate, priority, false, false);
	}

	private void add(CCTouchDelegateProtocol delegate, int priority, boolean targeted, boolean swallows) {
		removeDelegate(delegate);
		Entry h = new Entry();
		h.delegate = delegate;
		h.priority = priority;
		h.targeted = targeted;
		h.swallows = swallows;
		int i = 0;
		while (i < handlers.size() && (handlers.get(i).targeted && !targeted
				|| handlers.get(i).targeted == targeted && handlers.get(i).priority <= priority))
			i++;
		handlers.add(i, h);
	}

	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		handlers.removeIf(h -> h.delegate == delegate);
	}

	/** Hands one touch event of the view (view coordinates) to the delegates. */
	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN)
			action = MotionEvent.ACTION_DOWN;
		else if (action == MotionEvent.ACTION_POINTER_UP)
			action = MotionEvent.ACTION_UP;
		else if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL)
			return;
		for (Entry h : new ArrayList<>(handlers)) {
			if (!handlers.contains(h))
				continue;
			if (!h.targeted) {
				send(h.delegate, action, event);
				continue;
			}
			boolean claimed = h.claimed;
			if (action == MotionEvent.ACTION_DOWN)
				claimed = h.claimed = send(h.delegate, action, event);
			else if (claimed) {
				h.claimed = action == MotionEvent.ACTION_MOVE;
				send(h.delegate, action, event);
			}
			if (claimed && h.swallows)
				return;
		}
	}

	private static boolean send(CCTouchDelegateProtocol delegate, int action, MotionEvent event) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			return delegate.ccTouchesBegan(event);
		case MotionEvent.ACTION_MOVE:
			return delegate.ccTouchesMoved(event);
		case MotionEvent.ACTION_UP:
			return delegate.ccTouchesEnded(event);
		default:
			return delegate.ccTouchesCancelled(event);
		}
	}
}
