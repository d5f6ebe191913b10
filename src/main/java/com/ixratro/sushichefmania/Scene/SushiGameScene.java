/*
 * Wraps a new SushiGameLayer in a scene, so each call starts a fresh round at the saved current
 * level.
 */
package com.ixratro.sushichefmania.Scene;

import com.ixratro.sushichefmania.gamecomponent.SushiGameLayer;

import org.cocos2d.layers.CCScene;

public class SushiGameScene {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SushiGameLayer());
		return scene;
	}
}
