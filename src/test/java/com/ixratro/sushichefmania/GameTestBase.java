/*
 * Base for the game tests. Before each test it launches GameActivity on a 384x512 screen, and
 * after each test it destroys it. idle moves the main looper's clock so that timed game work runs.
 * touch converts design coordinates, y up, into view pixels, y down, and sends them to the
 * engine's surface view. The other helpers read the running layer, the game's preference file and
 * every label text under a node.
 */
package com.ixratro.sushichefmania;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixratro.sushichefmania.object.Define;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts GameActivity on a 384x512 screen (half the design space) and destroys it, which ends the director. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w384dp-h512dp-mdpi")
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// idle(0) runs work posted during setup, so the first layer is in place when the test
		// starts.
		idle(0);
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	protected void idle(int seconds) {
		// idleFor advances the looper clock and runs every task due in that span, which is how a
		// test makes game time pass, for example 60 seconds to run out a level's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Touches the engine's view at design point (x, y) (y up), drags to (upX, upY) if move, and lifts there. */
	protected void touch(float x, float y, float upX, float upY, boolean move) {
		ViewGroup container = activity.findViewById(R.id.container);
		View view = null;
		// The last CCGLSurfaceView among the container's children receives the touch. If there is
		// none, view stays null and the dispatch below throws.
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof CCGLSurfaceView)
				view = container.getChildAt(i);
		CGSize win = CCDirector.sharedDirector().winSize();
		// On this 384x512 screen sx = sy = 0.5, so design point (384, 620) becomes pixel x 192 and
		// y 512 - 310 = 202.
		float sx = win.width / 768, sy = win.height / 1024;
		// The event times 0, 5 and 10 keep down, move and up in order.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * sx, win.height - y * sy, 0));
		if (move)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, upX * sx, win.height - upY * sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX * sx, win.height - upY * sy, 0));
		idle(0);
	}

	protected void tap(float x, float y) {
		touch(x, y, x, y, false);
	}

	/** The running scene's layer. */
	protected CCNode layer() {
		// This assumes the scene's first child is its layer.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	protected SharedPreferences settings() {
		return activity.getSharedPreferences(Define.KeyForHighScoreInLocal, Context.MODE_PRIVATE);
	}

	/** The texts of the labels under a node. */
	protected static List<String> texts(CCNode node) {
		// Collects depth first, with a node's own label ahead of its children's.
		List<String> texts = new ArrayList<>();
		if (node instanceof CCLabel)
			texts.add(((CCLabel) node).getString());
		for (CCNode child : node.getChildren())
			texts.addAll(texts(child));
		return texts;
	}
}
