// Stand-in for cocos2d-android's CCDirector: the Activity it runs in, the display size and the scene stack;
// pause and resume stop and restart the actions and timers; no drawing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector shared;

	private final ArrayList<CCScene> scenes = new ArrayList<>();
	private Activity activity;

	public static CCDirector sharedDirector() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	public void attachInView(View view) {
		activity = view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The display's size in pixels. */
	public CGSize winSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	// the stand-in draws nothing: screen size, orientation, frame rate and FPS display are not needed
	public void setScreenSize(float width, float height) {
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setAnimationInterval(double interval) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public CCScene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	/** The running scene leaves (it stays on the stack) and the new one enters. */
	public void pushScene(CCScene scene) {
		if (!scenes.isEmpty())
			getRunningScene().onExit();
		scenes.add(scene);
		scene.onEnter();
	}

	/** The running scene leaves for good and the one under it enters again. */
	public void popScene() {
		if (scenes.isEmpty())
			return;
		CCNode scene = scenes.remove(scenes.size() - 1);
		scene.onExit();
		scene.cleanup();
		if (!scenes.isEmpty())
			getRunningScene().onEnter();
	}

	public void replaceScene(CCScene scene) {
		if (scenes.isEmpty()) {
			pushScene(scene);
			return;
		}
		CCNode old = scenes.set(scenes.size() - 1, scene);
		old.onExit();
		old.cleanup();
		scene.onEnter();
	}

	public void pause() {
		CCScheduler.sharedScheduler().setPaused(true);
	}

	public void resume() {
		CCScheduler.sharedScheduler().setPaused(false);
	}

	/** Every scene leaves, the stack empties and the activity is let go. */
	public void end() {
		for (int i = scenes.size() - 1; i >= 0; i--) {
			CCNode scene = scenes.get(i);
			if (scene.isRunning())
				scene.onExit();
			scene.cleanup();
		}
		scenes.clear();
		activity = null;
	}

	/** A view point (y down) as a GL point (y up). */
	public CGPoint convertToGL(CGPoint viewPoint) {
		return CGPoint.make(viewPoint.x, winSize().height - viewPoint.y);
	}
}
