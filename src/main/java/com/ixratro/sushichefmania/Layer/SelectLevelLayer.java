/*
 * Builds a scrollable grid of 198 level tiles, marks each one locked or unlocked from AppSettings,
 * and starts a level on a tap. The constructor creates the tiles inside a CCScrollView and tags
 * each tile with its level number. ccTouchesBegan and ccTouchesEnded together tell a tap from a
 * drag and hit-test the tile under the tap. onEnter refreshes every tile's texture each time the
 * layer is shown. Level 1 is always treated as open.
 */
package com.ixratro.sushichefmania.Layer;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ixratro.sushichefmania.GameActivity;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.object.AppSettings;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCClipNode;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SelectLevelLayer extends CCLayer {

	/**
	 * Level numbers as strings, filled highest first, so index 0 holds "198" and index 197 holds
	 * "1".
	 */
	ArrayList<String> levelNoArrayList = new ArrayList<String>();
	public static final int MAX_LEVELS = 198;
	/**
	 * Lets the touch and onEnter handlers find the scroll view again through getChildByTag.
	 */
	private static final int SCROLLVIEW_TAG = 300;
	private CGPoint endlocation; 
	private CGPoint startlocation; 

	CCScrollView scrollView;
	/**
	 * Window size in pixels, used to map touch points into the 768 by 1024 layout.
	 */
	private static CGSize screenSize;
	private String path="menu/";
	public SelectLevelLayer() {

		setIsTouchEnabled(true);
		setIsKeyEnabled(true);
		this.isTouchEnabled_ = true;
		
		
		screenSize = CCDirector.sharedDirector().winSize();
		
		Define.setScale(this);
		
		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);
		
		CCSprite spBack = ResourceManager.sharedResourceManager().getSpriteWithName(path+"LevelSelect_background");
		spBack.setPosition(384.0f,512.0f);
		
		addChild(spBack);

		
		// Position the CCScrollView
		scrollView = CCScrollView.view(CGSize.make(768.0f,700.0f));

		scrollView.bounces = true;
		scrollView.direction = 2;
		
		scrollView.setAnchorPoint(CGPoint.make(0.5f,0.5f));
		scrollView.setPosition(screenSize.width * 0.0f, 50.0f);
		addChild(scrollView, 218, SCROLLVIEW_TAG);
		
		
		
		// After the loop, tilebox holds the last tile built, and its height sizes the scroll
		// content below.
		CCSprite tilebox = CCSprite.sprite("level/locked.png");

		int x = 0 ;
		int widthCount = 0 ;
		float width = 0  ;
		float height = 0  ;

		// level numbers are listed from the highest down to 1
		for(int i=MAX_LEVELS;i>0;i--)
		{
			levelNoArrayList.add(""+i);
		}
				// Index i handles level 198 - i, so placement runs from level 198 up to level 1.
				for (int i = 0; i < MAX_LEVELS; i++) {

					int level = Integer.parseInt(levelNoArrayList.get(i));
					
					// The open flag is read under "IS_LEVEL_OPEN" plus the level number, for
					// example IS_LEVEL_OPEN7 for level 7. Level 1 is forced unlocked below,
					// whatever is stored.
					if(AppSettings.isLevelOpen(String.format("IS_LEVEL_OPEN%d", level)))
					{
						
						tilebox = CCSprite.sprite("level/unlocked.png");
					}
					else
					{
						tilebox = CCSprite.sprite("level/locked.png");
					}

					
					
					if(level == 1)
					{
						tilebox = CCSprite.sprite("level/unlocked.png");

					}
				
					
						// three tiles per row, placed from right to left
						if(i % 3 == 0  )
						{
							if(i == 0)
								widthCount = 0;
							else
							widthCount++;
							
							x = 0;
							
							width = scrollView.viewSize.width * 0.72f;
							
						}
						else
						{
							x++;
							
							if(x == 1){
								width = scrollView.viewSize.width * 0.42f;
							}else{
								width = scrollView.viewSize.width * 0.12f;
							}
						}
					
						// Rows stack upward from y=102, each one tile height plus 25 above the
						// previous row.
						height = 102.0f + (widthCount * (tilebox.getContentSize().height + 25));
						
						
					
		
					tilebox.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
					tilebox.setPosition(CGPoint.ccp(width, height));
					
					CCLabel levelNo = Macros.MAKE_LABEL(levelNoArrayList.get(i), "Helvetica-Bold", 30);
					
					levelNo.setColor(ccColor3B.ccBLACK);
					levelNo.setPosition(CGPoint.ccp(tilebox.getContentSize().width * 0.5f, tilebox.getContentSize().height * 0.5f));
					tilebox.addChild(levelNo);
					// The tile's tag is its level number; ccTouchesEnded and onEnter fetch tags 1
					// to 198 by this rule.
					scrollView.addChild(tilebox, 1, level);

					
					
					
				}
				
		scrollView.setContentSize(CGSize.make(768.0f,(tilebox.getContentSize().height + 30)*64));
		// An offset of view height minus content height scrolls to the top of the content, where
		// level 1's row sits, when the screen first opens.
		scrollView.setContentOffset(CGPoint.ccp(0,
				scrollView.viewSize.height - scrollView.getContentSize().height), false);	}


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// The start point is kept so ccTouchesEnded can measure how far the finger moved.
		startlocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		return true;
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		endlocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// a drag scrolls the list: only a touch that ends where it began picks a level
		int touchSlop = ViewConfiguration.get(CCDirector.sharedDirector().getActivity()).getScaledTouchSlop();
		if (Math.abs(endlocation.x - startlocation.x) > touchSlop || Math.abs(endlocation.y - startlocation.y) > touchSlop)
			return true;
		
		// Converts the GL point from window pixels into the 768 by 1024 tile layout. For example,
		// x=540 on a 1080-wide window becomes 384.
		endlocation.x = endlocation.x/screenSize.width * 768.0f;
		endlocation.y = endlocation.y/screenSize.height * 1024.0f;
			
		CCScrollView tilesNode = (CCScrollView)this.getChildByTag(SCROLLVIEW_TAG);
		// The scroll view's first child holds the tiles. Each tile's rectangle below adds this
		// container's y and the scroll view's y to the tile's own y, so the hit test follows the
		// current scroll.
		CCClipNode container = (CCClipNode)tilesNode.getChildren().get(0);
		for(int i =0 ; i<MAX_LEVELS ; i++)
		{
			CCSprite backsprite = (CCSprite) container.getChildByTag(i + 1);
			// The rectangle is centred on the tile but is 25 taller than the tile, reaching up
			// into the gap between rows.
			CGRect spritePos = CGRect.make(backsprite.getPosition().x - backsprite.getContentSize().width * 0.5f,backsprite.getPosition().y + container.getPosition().y + tilesNode.getPosition().y - backsprite.getContentSize().height * 0.5f, backsprite.getContentSize().width, backsprite.getContentSize().height + 25);
			if(spritePos.contains(endlocation.x, endlocation.y))
			{
				
				int level = i+1;
				// A locked level is matched but ignored; the loop still breaks, so no other tile
				// is tested.
				if ((AppSettings.isLevelOpen(String.format("IS_LEVEL_OPEN%d", level)) || level == 1)   ) {
					
					// The chosen level is saved under "CurLevel" before LoadingLayer is pushed,
					// and LoadingLayer then opens the game scene.
					AppSettings.setIntValueWithName(i+1,"CurLevel");
					Macros.PUSH_LAYER(new LoadingLayer());
					
				}
			
				break;
			}
		}
		return true;
	}

	
	
		
	  

	@Override
	public void onEnter() {
		
		CCScrollView tilesNode = (CCScrollView)this.getChildByTag(SCROLLVIEW_TAG);
		CCClipNode container = (CCClipNode)tilesNode.getChildren().get(0);
		// Rechecks every level each time the layer enters, so levels opened during play show
		// unlocked on return.
		for(int i =0 ; i<MAX_LEVELS; i++)
		{
			CCSprite backsprite = (CCSprite) container.getChildByTag(i + 1);
			int level = i + 1 ;
			if(AppSettings.isLevelOpen(String.format("IS_LEVEL_OPEN%d", level)))
			{
				backsprite.setTexture(CCTextureCache.sharedTextureCache().addImage("level/unlocked.png"));
				
			}
			else{
				backsprite.setTexture(CCTextureCache.sharedTextureCache().addImage("level/locked.png"));

			}
			
			if(level == 1)
			{
				
				backsprite.setTexture(CCTextureCache.sharedTextureCache().addImage("level/unlocked.png"));
			}
		
		

		}
		
	
		
		super.onEnter();
		
		
	}
	
	
	public void sendAnalytics(String message) {
		
		CCDirector.sharedDirector().getActivity().runOnUiThread( new Runnable() {
			@Override
			public void run() {
				GameActivity activity = (GameActivity) CCDirector.sharedDirector().getActivity();
			}
		});
	}
}
