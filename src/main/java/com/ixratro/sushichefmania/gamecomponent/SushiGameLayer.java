/*
 * Runs one timed round. A customer orders a random sushi; tapping the matching button scores 10
 * and brings the next customer. The round ends when all customers are served or the 60-second
 * clock runs out. The tick timer is scheduled on entry and removed in endGame. endGame unlocks the
 * next level only on a win, asks the activity for the player's name with the score, and pops this
 * scene.
 */
package com.ixratro.sushichefmania.gamecomponent;

import com.ixratro.sushichefmania.GameActivity;
import com.ixratro.sushichefmania.ccframework.GrowButton;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.object.AppSettings;
import com.ixratro.sushichefmania.object.Define;
import com.ixratro.sushichefmania.object.ResourceManager;

import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class SushiGameLayer extends CCLayer {

	public static final String[] SUSHI_NAMES = { "Salmon Nigiri", "Tuna Maki", "Shrimp Tempura", "Egg Tamago" };
	private static final int GAME_TIME = 60;

	private String path = "game/";
	private Random random = new Random();
	private int level;
	private int customerCount;
	private int servedCount = 0;
	private int order;
	private int score = 0;
	private int timeLeft = GAME_TIME;
	private CCLabel lbCustomer;
	private CCLabel lbOrder;
	private CCLabel lbTime;
	private CCLabel lbScore;

	public SushiGameLayer() {
		Define.setScale(this);

		setAnchorPoint(0.0f, 0.0f);
		setPosition(0.0f, 0.0f);

		level = AppSettings.getIntValueWithName("CurLevel");
		// Adds one customer per ten levels: levels 1-10 give 5 and levels 11-20 give 6. Level 0
		// also gives 5, because (0-1)/10 truncates to 0.
		customerCount = 5 + (level - 1) / 10;

		CCSprite spBack = ResourceManager.sharedResourceManager().getSpriteWithName(path + "game_background");
		spBack.setPosition(384.0f, 512.0f);
		addChild(spBack);

		CCSprite customer = ResourceManager.sharedResourceManager().getSpriteWithName(path + "customer");
		customer.setPosition(384.0f, 680.0f);
		addChild(customer);

		lbTime = makeLabel("Time: " + GAME_TIME, 150.0f, 970.0f);
		lbScore = makeLabel("Score: 0", 618.0f, 970.0f);
		lbCustomer = makeLabel("", 384.0f, 880.0f);
		lbOrder = makeLabel("", 384.0f, 480.0f);

		for (int i = 0; i < SUSHI_NAMES.length; i++) {
			// Each button's tag is its index into SUSHI_NAMES, which sushiPress compares with the
			// order. The sprites are game/sushi1 to game/sushi4, with -sel for the pressed look.
			GrowButton btnSushi = GrowButton.buttonWithSpriteFrame(path + "sushi" + (i + 1) + "-sel", path + "sushi" + (i + 1), this, "sushiPress");
			btnSushi.setPosition(120.0f + i * 176.0f, 250.0f);
			btnSushi.setTag(i);
			addChild(btnSushi);
		}

		// Must come after the labels are created, because it writes to them.
		nextCustomer();
	}

	private CCLabel makeLabel(String text, float x, float y) {
		CCLabel label = Macros.MAKE_LABEL(text, "Helvetica-Bold", 40);
		label.setColor(ccColor3B.ccBLACK);
		label.setPosition(x, y);
		addChild(label);
		return label;
	}

	// the next customer comes and orders one of the four sushi
	private void nextCustomer() {
		order = random.nextInt(SUSHI_NAMES.length);
		lbCustomer.setString(String.format("Level %d - Customer %d/%d", level, servedCount + 1, customerCount));
		lbOrder.setString(SUSHI_NAMES[order]);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule("tick", 1.0f);
		final GameActivity activity = (GameActivity) CCDirector.sharedDirector().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.adView != null)
					activity.removeBanner();
			}
		});
	}

	public void tick(float dt) {
		// Runs once a second, so after 60 ticks timeLeft is 0 and the round is lost.
		timeLeft--;
		lbTime.setString("Time: " + timeLeft);
		if (timeLeft <= 0)
			endGame(false);
	}

	public void sushiPress(Object sender) {
		// A wrong sushi changes nothing, and the same order stays up.
		if (((GrowButton) sender).getTag() != order)
			return;
		score += 10;
		servedCount++;
		lbScore.setString("Score: " + score);
		if (servedCount == customerCount)
			endGame(true);
		else
			nextCustomer();
	}

	private void endGame(boolean won) {
		unschedule("tick");
		if (won)
			AppSettings.setLevelOpen(String.format("IS_LEVEL_OPEN%d", level + 1));

		final GameActivity activity = (GameActivity) CCDirector.sharedDirector().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showUserNameDialog(score);
			}
		});
		CCDirector.sharedDirector().popScene();
	}
}
