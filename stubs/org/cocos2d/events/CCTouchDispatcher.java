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
		boolean began = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
		boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
		boolean cancelled = action == MotionEvent.ACTION_CANCEL;
		if (!began && !ended && !cancelled && action != MotionEvent.ACTION_MOVE)
			return;
		for (Entry h : new ArrayList<>(handlers)) {
			if (!handlers.contains(h))
				continue;
			CCTouchDelegateProtocol d = h.delegate;
			if (h.targeted) {
				boolean claimed = began ? (h.claimed = d.ccTouchesBegan(event)) : h.claimed;
				if (claimed && !began) {
					if (ended || cancelled)
						h.claimed = false;
					if (ended)
						d.ccTouchesEnded(event);
					else if (cancelled)
						d.ccTouchesCancelled(event);
					else
						d.ccTouchesMoved(event);
				}
				if (claimed && h.swallows)
					return;
			} else if (began)
				d.ccTouchesBegan(event);
			else if (ended)
				d.ccTouchesEnded(event);
			else if (cancelled)
				d.ccTouchesCancelled(event);
			else
				d.ccTouchesMoved(event);
		}
	}
}
