/*
 * Shows a three-page how-to-play sequence. All three page sprites sit at the same centre point,
 * and only one is visible at a time. selNext uses the count field to step through them. Next is
 * hidden and Back is shown once the third page is up, and Back pops this scene.
 */
package com.ixratro.sushichefmania.Layer;

import com.ixratro.sushichefmania.ccframework.GrowButton;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class HelpLayer extends CCLayer{
	private CCSprite back1;
	private CCSprite back2;
	private CCSprite back3;
	private GrowButton btNext;
	/**
	 * Number of Next presses so far: 0 means page one is showing, 1 means page two, and 2 or more
	 * means page three.
	 */
	public int count=0;
	private GrowButton   btnBack			 ;

	public HelpLayer(){
		Define.setScale(this);
		
		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);
		
		back1 = ResourceManager.sharedResourceManager().getSpriteWithName("buttons/how_to_play_screen1");
		
		back1.setPosition(384.0f,512.0f);
		
		addChild(back1);
		
		back2 = ResourceManager.sharedResourceManager().getSpriteWithName("buttons/how_to_play_screen2");
		back2.setPosition(384.0f, 512.0f);
		addChild(back2);
		// Pages two and three start hidden, so page one is the only page visible after
		// construction.
		back2.setVisible(false);
				
		back3= ResourceManager.sharedResourceManager().getSpriteWithName("buttons/how_to_play_screen3");
		back3.setPosition(384.0f, 512.0f);
		addChild(back3);
		back3.setVisible(false);
		
        
		btNext = GrowButton.buttonWithSpriteFrame("buttons/next-sel","buttons/next-def", this, "selNext");
		btNext.setPosition(100.0f, 50.0f);
		addChild(btNext);
		
		btnBack= GrowButton.buttonWithSpriteFrame("menu/back","menu/back",this,"backBtnPress");
		btnBack.setPosition(75.0f,50.0f);
		// Stays hidden until selNext reaches the last page.
		btnBack.setVisible(false); 
		addChild(btnBack);
		
		
	}
	/**
	 * Each press reveals the page after the one that count says is showing, then increments count.
	 * With count at 1, the third page appears, Next hides and Back appears.
	 */
	public void selNext(Object sender){
		 if(count==0){
				back1.setVisible(false);
				back2.setVisible(true);
				back3.setVisible(false);
				btNext.setVisible(true);
			     btnBack.setVisible(false);
			}	
			else if(count==1){
				back1.setVisible(false);
				back2.setVisible(false);
				back3.setVisible(true);
				btNext.setVisible(false);
				
				btnBack.setVisible(true);
			}
			count++;
	}
	

	public void backBtnPress(Object sender) {
		CCDirector.sharedDirector().popScene();
	}
	

}
