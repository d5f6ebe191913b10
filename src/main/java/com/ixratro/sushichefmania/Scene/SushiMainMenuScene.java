/*
 * Wraps a new main menu layer in an otherwise empty scene, ready for the director to show.
 */
package com.ixratro.sushichefmania.Scene;

import com.ixratro.sushichefmania.Layer.SushiMainMenuLayer;

import org.cocos2d.layers.CCScene;

public class SushiMainMenuScene {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SushiMainMenuLayer());
		return scene;
	}
}
