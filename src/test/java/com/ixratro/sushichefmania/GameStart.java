/*
 * Launches GameActivity once, runs its queued startup work and prints the running scene's node
 * tree as a diagnostic, with no assertions. Each line gives the class name, a label's text or a
 * sprite's texture path, the position, any scale other than 1, and a hidden flag. The print does
 * not descend into a GrowButton, because the texture of its first child sprite is already printed
 * on the button's own line.
 */
package com.ixratro.sushichefmania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixratro.sushichefmania.ccframework.GrowButton;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game under Robolectric and prints what its screen shows: the running scene's node tree. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Idling the main looper runs the posted startup work, so the scene exists before it is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		print(CCDirector.sharedDirector().getRunningScene(), "");
		// Destroying the activity ends the director, so later tests start from a fresh engine.
		controller.pause().stop().destroy();
	}

	private static void print(CCNode node, String indent) {
		String line = indent + node.getClass().getSimpleName();
		// The texture shown for a GrowButton is that of its first child, which is cast to
		// CCSprite.
		if (node instanceof CCLabel)
			line += " \"" + ((CCLabel) node).getString() + "\"";
		else if (node instanceof CCSprite || node instanceof GrowButton)
			line += " " + ((CCSprite) (node instanceof GrowButton ? node.getChildren().get(0) : node)).getTexture().path;
		line += String.format(" at (%.0f, %.0f)", node.getPosition().x, node.getPosition().y);
		if (node.getScaleX() != 1 || node.getScaleY() != 1)
			line += String.format(" scale %.2f x %.2f", node.getScaleX(), node.getScaleY());
		System.out.println(line + (node.getVisible() ? "" : " hidden"));
		// Children of a GrowButton are skipped because its line already shows their texture.
		if (!(node instanceof GrowButton))
			for (CCNode child : node.getChildren())
				print(child, indent + "  ");
	}
}
