// Stand-in for cocos2d-android's CCLayer: a node that, with touch enabled, receives touches while it runs
// (it registers with CCTouchDispatcher on onEnter and leaves on onExit); no drawing.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
	protected boolean isTouchEnabled_;

	/** Takes effect when the layer enters (the game sets it in constructors). */
	public void setIsTouchEnabled(boolean enabled) {
		// A running layer is not registered or removed at once, unlike cocos2d-android's.
		isTouchEnabled_ = enabled;
	}

	/** Keys reach the activity, not the layers, here. */
	public void setIsKeyEnabled(boolean enabled) {
	}

	/** Registers as a standard delegate; a layer may register otherwise. */
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled_)
			registerWithTouchDispatcher();
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled_)
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
