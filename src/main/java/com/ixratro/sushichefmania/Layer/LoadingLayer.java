/*
 * Shows a loading screen, a fish sprite under a "Loading...." label, for one second. A delayed
 * action then calls callEnd, which pops the current scene and pushes the game scene behind a
 * one-second fade.
 */
package com.ixratro.sushichefmania.Layer;

import com.ixratro.sushichefmania.Scene.SushiGameScene;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.ccColor3B;

public class LoadingLayer extends CCLayer {
	
	public LoadingLayer()
	{
		Define.setScale(this);
		
		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);


		CCSprite background = ResourceManager.sharedResourceManager().getSpriteWithName("menu/fish_256_256");
		background.setPosition(384.0f,512.0f);
		addChild(background);
		CCLabel loadTxt = Macros.MAKE_LABEL("Loading....", "Helvetica-Bold", 70);
		loadTxt.setColor(ccColor3B.ccBLACK);
		loadTxt.setPosition(384.0f,512.0f);
		addChild(loadTxt);
		// The one-second delay before callEnd is the whole wait; nothing else is awaited here.
		runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCCallFunc.action(this, "callEnd")));
	}
	
	public void callEnd()
	{
		// Popping first removes the scene this layer was shown in, so the game scene takes its
		// place on the stack instead of sitting above the loading screen.
		CCDirector.sharedDirector().popScene();
	    CCScene scene = SushiGameScene.scene();
	    CCTransitionScene ts = CCFadeTransition.transition(1.0f, scene);
   	CCDirector.sharedDirector().pushScene(ts);
	}
}
