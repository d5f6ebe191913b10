/*
 * Static helpers: screen scale factors, which stay 1.0 until INIT_SIZE_SCALE runs, label creation,
 * and pushing a layer as a new scene.
 */
package com.ixratro.sushichefmania.ccframework;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

public class Macros {

	public static float m_rScaleX = 1.0f;
	public static float m_rScaleY = 1.0f;

	// scale factors from the 768x1024 design to the screen
	public static void INIT_SIZE_SCALE() {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// A 1536x2048 screen gives 2.0 on both axes. Unequal ratios stretch the design.
		m_rScaleX = winSize.width / 768.0f;
		m_rScaleY = winSize.height / 1024.0f;
	}

	public static CCLabel MAKE_LABEL(String text, String fontName, float fontSize) {
		return CCLabel.makeLabel(text, fontName, fontSize);
	}

	public static void PUSH_LAYER(CCLayer layer) {
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		CCDirector.sharedDirector().pushScene(scene);
	}
}
