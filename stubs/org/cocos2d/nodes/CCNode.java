// Stand-in for cocos2d-android's CCNode: a node of the scene tree (children by z order and tag, position, anchor,
// scale, visibility, content size, touch conversion, actions and scheduled methods); no drawing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<>();
	private CCNode parent;
	private int zOrder, tag = -1;
	private CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true, running;

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int tag) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		child.parent = this;
		child.zOrder = z;
		child.tag = tag;
		if (running)
			child.onEnter();
	}

	/** The children, lowest z first. */
	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		child.parent = null;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
	}

	public void removeSelf() {
		if (parent != null)
			parent.removeChild(this, true);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<>(children))
			removeChild(child, cleanup);
	}

	/** Stops this node's and its children's actions and scheduled methods for good. */
	void cleanup() {
		CCScheduler.sharedScheduler().remove(this, key -> true);
		for (CCNode child : children)
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.make(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.make(p.x, p.y);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<>(children))
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<>(children))
			child.onExit();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public CCAction runAction(CCAction action) {
		CCScheduler.sharedScheduler().add(this, action, action, 0);
		return action;
	}

	/** Calls public void methodName(float dt) every interval seconds. */
	public void schedule(String methodName, float interval) {
		final Method method;
		try {
			method = getClass().getMethod(methodName, float.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		final long every = Math.round(interval * 1000);
		CCScheduler.sharedScheduler().add(this, methodName, new CCAction() {
			@Override
			public long step(long dt) {
				try {
					method.invoke(CCNode.this, dt / 1000f);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return every;
			}
		}, every);
	}

	public void unschedule(String methodName) {
		CCScheduler.sharedScheduler().remove(this, methodName::equals);
	}

	/** A GL point (y up) of the scene turned into this node's space, through its parents' positions, scales and anchors. */
	public CGPoint convertToNodeSpace(CGPoint worldGL) {
		// Undoes only position, scale and anchor, parent by parent. cocos2d-android's CCNode also
		// has rotation, which its node-space conversion takes into account; this stub has no
		// rotation at all.
		CGPoint p = parent == null ? worldGL : parent.convertToNodeSpace(worldGL);
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		return CGPoint.make((p.x - position.x) / scaleX + ax, (p.y - position.y) / scaleY + ay);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
	}
}
