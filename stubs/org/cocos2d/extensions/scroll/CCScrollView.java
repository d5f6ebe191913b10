// Stand-in for cocos2d-android's CCScrollView: a window of viewSize onto a container (its first child, which gets the
// children added to the view); a drag inside the window moves the container. It registers as a targeted delegate that
// does not swallow, so the layers under it get the same touches. No drawing, no animation.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
	public CGSize viewSize;
	/** Whether a drag may take the container past the content's edges until the touch ends. */
	public boolean bounces;
	/** 0 horizontal, 1 vertical, 2 both. */
	public int direction;
	protected final CCClipNode container = new CCClipNode();
	private CGPoint last;

	protected CCScrollView(CGSize size) {
		viewSize = size;
		super.addChild(container, 0, container.getTag());
		isTouchEnabled_ = true;
	}

	public static CCScrollView view(CGSize size) {
		return new CCScrollView(size);
	}

	@Override
	public void addChild(CCNode child, int z, int tag) {
		container.addChild(child, z, tag);
	}

	/** The content's size is the container's. */
	@Override
	public void setContentSize(CGSize size) {
		container.setContentSize(size);
	}

	@Override
	public CGSize getContentSize() {
		return container.getContentSize();
	}

	/** Moves the container to the offset at once (animated or not). */
	public void setContentOffset(CGPoint offset, boolean animated) {
		container.setPosition(offset.x, offset.y);
	}

	public void setContentOffset(CGPoint offset) {
		setContentOffset(offset, false);
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		last = convertTouchToNodeSpace(event);
		return getVisible() && last.x >= 0 && last.y >= 0 && last.x <= viewSize.width && last.y <= viewSize.height;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = convertTouchToNodeSpace(event);
		CGPoint offset = container.getPosition();
		if (direction != 1)
			offset.x += p.x - last.x;
		if (direction != 0)
			offset.y += p.y - last.y;
		last = p;
		setContentOffset(bounces ? offset : inside(offset), false);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		setContentOffset(inside(container.getPosition()), false);
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}

	/** The offset brought back so the content covers the window (or, if smaller, stays inside it). */
	private CGPoint inside(CGPoint offset) {
		CGSize content = getContentSize();
		return CGPoint.make(between(offset.x, viewSize.width - content.width), between(offset.y, viewSize.height - content.height));
	}

	private static float between(float value, float bound) {
		return Math.max(Math.min(0, bound), Math.min(Math.max(0, bound), value));
	}
}
