/*
 * A touchable layer shows a normal sprite and swaps it for an enlarged selected sprite while
 * pressed. Releasing inside the button calls the named method on the target by reflection. A touch
 * is claimed only if it begins inside a visible button. Moves then re-check the hit to toggle the
 * highlight, and the end clears it. Sprite names go through ResourceManager, which appends .png.
 */
package com.ixratro.sushichefmania.ccframework;

import android.view.MotionEvent;

import com.ixratro.sushichefmania.object.ResourceManager;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GrowButton extends CCLayer {

	private static final float GROW_SCALE = 1.2f;

	private CCSprite normalSprite;
	private CCSprite selectedSprite;
	private Object target;
	private String selector;

	public static GrowButton buttonWithSpriteFrame(String selectedName, String normalName, Object target, String selector) {
		return new GrowButton(selectedName, normalName, target, selector);
	}

	protected GrowButton(String selectedName, String normalName, Object target, String selector) {
		this.target = target;
		this.selector = selector;

		normalSprite = ResourceManager.sharedResourceManager().getSpriteWithName(normalName);
		selectedSprite = ResourceManager.sharedResourceManager().getSpriteWithName(selectedName);

		// The hit box is the normal sprite's unscaled size, so the 1.2 scale of the selected
		// sprite does not widen the area that reacts.
		CGSize size = normalSprite.getContentSize();
		setContentSize(size);
		setAnchorPoint(0.5f, 0.5f);

		normalSprite.setPosition(size.width / 2, size.height / 2);
		selectedSprite.setPosition(size.width / 2, size.height / 2);
		selectedSprite.setScale(GROW_SCALE);
		selectedSprite.setVisible(false);
		addChild(normalSprite);
		addChild(selectedSprite);

		setIsTouchEnabled(true);
	}

	@Override
	public void registerWithTouchDispatcher() {
		// menu priority: before the layers' own touch handlers
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	private boolean containsTouch(MotionEvent event) {
		CGPoint point = convertTouchToNodeSpace(event);
		CGSize size = getContentSize();
		return CGRect.make(0, 0, size.width, size.height).contains(point.x, point.y);
	}

	private void setSelected(boolean selected) {
		normalSprite.setVisible(!selected);
		selectedSprite.setVisible(selected);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!getVisible() || !containsTouch(event))
			return false;
		setSelected(true);
		// Returning true claims the touch, so the move and end events of this gesture come to this
		// button.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		setSelected(containsTouch(event));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean inside = containsTouch(event);
		setSelected(false);
		if (inside) {
			try {
				// The selector must name a public method taking one Object, since getMethod looks
				// for exactly that shape. The button passes itself, and any lookup or call failure
				// is rethrown unchecked.
				target.getClass().getMethod(selector, Object.class).invoke(target, this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}
}
