/*
 * Builds the main menu in the 768x1024 design space: a centred background, three large buttons
 * stacked in the middle and a row of six small buttons along the bottom. Each button is wired by
 * selector name to one of the public press handlers. The constructor scales the layer to the
 * screen, starts the background music and asks the activity to show its rate dialog. The handlers
 * either push another layer through Macros.PUSH_LAYER or forward to the GameActivity that the
 * shared director holds.
 */
package com.ixratro.sushichefmania.Layer;

import com.ixratro.sushichefmania.GameActivity;
import com.ixratro.sushichefmania.ccframework.GrowButton;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class SushiMainMenuLayer extends CCLayer {

	private String path = "menu/";

	public SushiMainMenuLayer() {
		// The layer is scaled as a whole, so every position below is given in design units and
		// mapped to the screen by this scale.
		Define.setScale(this);

		// Anchoring at the origin makes the scale grow from the bottom-left corner, so design
		// point (0, 0) stays at the screen corner.
		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);

		CCSprite spBack = ResourceManager.sharedResourceManager().getSpriteWithName(path + "main_background");
		// (384, 512) is the centre of the 768x1024 design space.
		spBack.setPosition(384.0f, 512.0f);
		addChild(spBack);

		addButton("play", "playPress", 384.0f, 620.0f);
		addButton("howtoplay", "howToPlayPress", 384.0f, 490.0f);
		addButton("highscore", "highScorePress", 384.0f, 360.0f);

		// the small buttons along the bottom
		String[] names = { "rate", "share", "moreapps", "moregames", "facebook", "googleplus" };
		// Selectors pair with names by index, and the loop indexes both arrays by names.length, so
		// the two arrays must keep the same length and order.
		String[] selectors = { "ratePress", "sharePress", "moreAppsPress", "moreGamesPress", "facebookPress", "googlePlusPress" };
		// x = 84 + i * 120 spaces the six buttons 120 apart: 84, 204, 324, 444, 564, 684.
		for (int i = 0; i < names.length; i++)
			addButton(names[i], selectors[i], 84.0f + i * 120.0f, 150.0f);

		Define.playSound();
		getActivity().showRateDialog();
	}

	private void addButton(String name, String selector, float x, float y) {
		// The selector string is looked up on this layer, so it must match one of the public
		// handlers below that take one Object argument.
		GrowButton button = GrowButton.buttonWithSpriteFrame(path + name + "-sel", path + name, this, selector);
		button.setPosition(x, y);
		addChild(button);
	}

	private GameActivity getActivity() {
		// The cast holds only while the director's activity is a GameActivity.
		return (GameActivity) CCDirector.sharedDirector().getActivity();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// This runs each time the layer enters the running scene, not only once when the layer is
		// constructed.
		getActivity().setupBannerAd();
	}

	public void playPress(Object sender) {
		Macros.PUSH_LAYER(new SelectLevelLayer());
	}

	public void howToPlayPress(Object sender) {
		Macros.PUSH_LAYER(new HelpLayer());
	}

	public void highScorePress(Object sender) {
		Macros.PUSH_LAYER(new SushiHighScoreLayer());
	}

	public void ratePress(Object sender) {
		getActivity().rateApp(getActivity());
	}

	public void sharePress(Object sender) {
		getActivity().shareApp(getActivity());
	}

	public void moreAppsPress(Object sender) {
		getActivity().moreApp();
	}

	public void moreGamesPress(Object sender) {
		getActivity().moreGame();
	}

	public void facebookPress(Object sender) {
		getActivity().facebookLikeClick();
	}

	public void googlePlusPress(Object sender) {
		getActivity().googlePlusLikeClick();
	}
}
