/*
 * Displays a high-score table. The constructor draws the column headers, fetches all stored
 * UserScore rows through UserScoreHelper and hands them to ScrollTableViewMenu. That method builds
 * a CCTableView with this layer as both delegate and data source. The table then calls
 * cellSizeForTable, numberOfCellsInTableView and tableCellAtIndex to build rows of position, name
 * and score, capped at ten. A back button pops the scene, and onExit tears the layer's children
 * down.
 */
package com.ixratro.sushichefmania.Layer;

import android.view.MotionEvent;

import com.ixratro.sushichefmania.ccframework.GrowButton;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;
import com.ralderex.DatabaseModel.UserScore;
import com.ralderex.DatabaseModel.UserScoreHelper;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SushiHighScoreLayer extends CCLayer implements CCTableViewDelegate,CCTableViewDataSource {


	
	
	/**
	 * Fixed 768 by 100 row size; the cell code centres its labels vertically against this height.
	 */
	private CGSize cellSize_;
	private CCTableView tableView_;
	/**
	 * Score rows kept in the order the helper returned them; a row's position label is its list
	 * index plus one, so the ranking shown follows that order.
	 */
	private ArrayList<UserScore> elements_;
	
	private String path="menu/";
	public SushiHighScoreLayer(){
		
		Define.setScale(this);
		
		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);
		
		CCSprite spBack = ResourceManager.sharedResourceManager().getSpriteWithName(path+"high_score_bg");
		spBack.setPosition(384.0f, 512.0f);
		addChild(spBack);
		
		GrowButton  btnBack = GrowButton.buttonWithSpriteFrame(path+"back",path+"back",this,"backBtnPress");
		btnBack.setPosition(CGPoint.ccp(690.0f,55.0f));
		addChild(btnBack);
		
		CCLabel serialNo = Macros.MAKE_LABEL("Position", "Helvetica-Bold",40);
		serialNo.setPosition(CGPoint.ccp(140.0f,768.0f));
		serialNo.setColor(ccColor3B.ccBLACK);
		addChild(serialNo);
		
		CCLabel userName = Macros.MAKE_LABEL("Name", "Helvetica-Bold",40);
		userName.setPosition(CGPoint.ccp(384.0f,768.0f));
		userName.setColor(ccColor3B.ccBLACK);
		addChild(userName);
		
		
		CCLabel lbHighscore = Macros.MAKE_LABEL("Score", "Helvetica-Bold",40);
		lbHighscore.setPosition(CGPoint.ccp(645.0f,768.0f));
		lbHighscore.setColor(ccColor3B.ccBLACK);
		addChild(lbHighscore);
		
		
		
		UserScoreHelper us = new UserScoreHelper();
		ArrayList<UserScore> array	=(ArrayList<UserScore>) us.fetchAllUserScore(CCDirector.sharedDirector().getActivity());
			
		// Must run before the next line, because tableView_ is created inside it.
		ScrollTableViewMenu(array);

		// An offset of view height minus content height scrolls the table to the top of its
		// content, so the first row shows first.
		tableView_.setContentOffset(CGPoint.ccp(0, tableView_.viewSize.height - tableView_.getContentSize().height));

	}
	
	public void ScrollTableViewMenu(ArrayList<UserScore> array)
	
	{

		cellSize_ = CGSize.make(768,100);
		setIsTouchEnabled(true);
		 elements_ = array;
		 tableView_ = CCTableView.view(this,CGSize.make(768,600));
		tableView_.tDelegate = this;
		tableView_.dataSource = this;


		tableView_.setPosition(CGPoint.ccp(0.0f,150.0f));
		tableView_.setVerticalFillOrder(1);
		addChild(tableView_);
		// reloadData makes the table call the data-source methods below, so elements_ and
		// cellSize_ must already be assigned.
		tableView_.reloadData();	
		
	}
	
	/**
	 * Moves the table view rather than the layer itself.
	 */
	public void setPosition(CGPoint pos ) 
{
	tableView_.setPosition(pos);
}

	public void registerWithTouchDispatcher()
	{	
		
 		// Registers as a targeted delegate at priority 0 with swallowing on, so a touch claimed in
 		// ccTouchesBegan is not passed on to other targeted handlers.
 		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
		
	public boolean containsTouchLocation(MotionEvent event) 
	{
		CGSize s = tableView_.viewSize;
		// The hit area is the table's view size placed at this layer's position, tested against
		// the touch converted to node space.
		CGRect r = CGRect.make(this.getPosition().x, this.getPosition().y, s.width, s.height);
		return  CGRect.containsPoint(r, this.convertTouchToNodeSpace(event));
	}
	public boolean ccTouchesBegan(MotionEvent event) 
	{	
		
		return containsTouchLocation(event);
	}
	public void tableCellTouched(CCTableView table, CCTableViewCell cell) 
	{
	}
	
	public CGSize cellSizeForTable(CCTableView table)
	{
		return cellSize_;
	}
	public CCTableViewCell tableCellAtIndex(CCTableView table, int idx)
	{
		// Reuses a queued cell when the table has one. A reused cell has its old labels removed
		// first, so rows never draw stacked labels.
		CCTableViewSpriteCell cell = (CCTableViewSpriteCell)table.dequeueCell();
		

		if (cell == null) 
		{
			cell = new CCTableViewSpriteCell();
		} else {
			cell.removeAllChildren(true);
		}
		
			// idx is zero-based; the position label shows idx+1, so idx 0 reads "1".
			UserScore userScore = elements_.get(idx);
			int highScore = userScore.getScore();
			String name = userScore.getUserName();
			
			CCLabel serialNo = Macros.MAKE_LABEL(String.format("%d", idx+1), "Helvetica-Bold",35);
			
			// Columns at 0.15, 0.50 and 0.83 of 768 (about 115, 384 and 637) sit under the headers
			// at 140, 384 and 645. Each label's y is (100 minus label height) / 2.
			serialNo.setPosition(CGPoint.ccp(cellSize_.width * 0.15f,(cellSize_.height - serialNo.getContentSize().height)/2.0f));
			serialNo.setColor(ccColor3B.ccBLUE);
			
			CCLabel userName = Macros.MAKE_LABEL(name, "Helvetica-Bold",35);
			userName.setPosition(CGPoint.ccp(cellSize_.width * 0.50f,(cellSize_.height - userName.getContentSize().height)/2.0f));
			
	
			userName.setColor(ccColor3B.ccBLUE);
			
			CCLabel lbHighscore = Macros.MAKE_LABEL(String.format("%d", highScore), "Helvetica-Bold",35);
			lbHighscore.setPosition(CGPoint.ccp(cellSize_.width *0.83f,(cellSize_.height - lbHighscore.getContentSize().height)/2.0f));
			lbHighscore.setColor(ccColor3B.ccBLUE);
				
			
			
			cell.addChild(serialNo);
			cell.addChild(userName);
			cell.addChild(lbHighscore);
	
		
		return cell;
	}
	public int numberOfCellsInTableView(CCTableView table)
	{
		int sizOfElmt = 0;
		
			// For example, 25 stored scores give 10 rows, 4 give 4, and an empty list gives none.
			if(elements_.size()>10){
				// show only top10 scores
				sizOfElmt = 10;
			}else{
				sizOfElmt = elements_.size();
			}
		
		return sizOfElmt;
	}

	public void onExit()
	{
		// Removes every child with cleanup and detaches this layer before the normal exit handling
		// runs.
		this.removeAllChildren(true);
		this.removeSelf();
		super.onExit();
		
	}
	public void backBtnPress(Object sender) {
		CCDirector.sharedDirector().popScene();
	}
	
	
	
	
}
