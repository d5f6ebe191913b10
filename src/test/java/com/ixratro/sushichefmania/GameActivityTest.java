/*
 * End-to-end Robolectric tests that drive GameActivity by taps in design coordinates, with y
 * pointing up. They check what the running layer, the preferences, the dialogs, the started
 * intents and the sound engine show afterwards. GameTestBase launches a fresh activity before each
 * test and destroys it after. The helpers read level tiles by texture path, serve sushi by
 * position and read the order from label texts, and they wait on the main looper's clock with idle
 * so that loading screens and level timers run out.
 */
package com.ixratro.sushichefmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixratro.sushichefmania.Layer.HelpLayer;
import com.ixratro.sushichefmania.Layer.LoadingLayer;
import com.ixratro.sushichefmania.Layer.SelectLevelLayer;
import com.ixratro.sushichefmania.Layer.SushiHighScoreLayer;
import com.ixratro.sushichefmania.Layer.SushiMainMenuLayer;
import com.ixratro.sushichefmania.gamecomponent.SushiGameLayer;
import com.ralderex.DatabaseModel.UserScore;
import com.ralderex.DatabaseModel.UserScoreHelper;

import java.util.Arrays;
import java.util.List;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends GameTestBase {
	/**
	 * These positions match the addButton calls in SushiMainMenuLayer.
	 */
	private static final float[] PLAY = { 384, 620 }, HOW_TO_PLAY = { 384, 490 }, HIGH_SCORES = { 384, 360 };
	private static final float[] RATE = { 84, 150 }, SHARE = { 204, 150 }, MORE_APPS = { 324, 150 }, MORE_GAMES = { 444, 150 },
			FACEBOOK = { 564, 150 }, GOOGLE_PLUS = { 684, 150 };
	/**
	 * These are tile centres on the level list before any scroll. LEVEL_20 and LEVEL_21 are hit
	 * only after the three-row drag in everyTenLevelsBringOneCustomerMore.
	 */
	private static final float[] LEVEL_1 = { 130, 720 }, LEVEL_2 = { 360, 720 }, LEVEL_20 = { 360, 200 }, LEVEL_21 = { 590, 200 };
	/** Level 1's tile, near its lower left corner. */
	private static final float[] LEVEL_1_CORNER = { 30, 645 };

	private void tap(float[] point) {
		tap(point[0], point[1]);
	}

	private String tile(int level) {
		// The child tagged 300 holds a container whose first child has one sprite per level,
		// tagged by level number.
		CCNode tiles = layer().getChildByTag(300).getChildren().get(0);
		// The texture path tells an open tile from a locked one, for example level/unlocked.png
		// against level/locked.png.
		return ((CCSprite) tiles.getChildByTag(level)).getTexture().path;
	}

	private void playLevel(float[] tile) {
		tap(tile);
		// One second covers the loading screen. The null adView shows that the banner is gone
		// during play.
		idle(1);
		assertEquals(SushiGameLayer.class, layer().getClass());
		assertNull(activity.adView);
	}

	/** Taps sushi number i. */
	private void serve(int i) {
		// Sushi i sits at x = 120 + i * 176, so i = 0 to 3 gives 120, 296, 472 and 648, all on the
		// row at y 250.
		tap(120 + i * 176, 250);
	}

	/** The sushi the customer orders. */
	private int order() {
		// The first label under the layer that matches a sushi name gives the order as that name's
		// index in SUSHI_NAMES.
		List<String> names = Arrays.asList(SushiGameLayer.SUSHI_NAMES);
		for (String text : texts(layer()))
			if (names.contains(text))
				return names.indexOf(text);
		throw new AssertionError("no order shown");
	}

	private AlertDialog dialog() {
		// This is the latest dialog created, which may already have been dismissed, so the callers
		// check isShowing where that matters.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(int button) {
		dialog().getButton(button).performClick();
		// idle(0) runs the work the click posts before the test checks its effect.
		idle(0);
	}

	private Intent started() {
		// Each call consumes one started intent and returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsOnTheMainMenuWithMusicBannerAndCallListener() {
		assertEquals(SushiMainMenuLayer.class, layer().getClass());
		assertEquals(Integer.valueOf(R.raw.background), SoundEngine.sharedEngine().getPlayingSound());
		// The banner view must be the first child of the container.
		assertSame(activity.adView, ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
		assertSame(activity.phoneStateListener, shadowOf(activity.getSystemService(TelephonyManager.class)).getListener());
	}

	@Test
	public void playShowsTheLevelsWithLevelOneOpen() {
		tap(PLAY);
		assertEquals(SelectLevelLayer.class, layer().getClass());
		assertEquals("level/unlocked.png", tile(1));
		assertEquals("level/locked.png", tile(2));
		activity.onBackPressed();
		// Level flags are stored as IS_LEVEL_OPEN plus the level number. The second PLAY builds a
		// new level list that reads the flag written here.
		settings().edit().putBoolean("IS_LEVEL_OPEN2", true).commit();
		tap(PLAY);
		assertEquals("level/unlocked.png", tile(2));
		assertEquals("level/locked.png", tile(3));
	}

	@Test
	public void anOpenLevelStartsAfterTheLoadingScreenAndALockedOneDoesNothing() {
		tap(PLAY);
		// a drag down the list that ends on an open tile only scrolls, and the list springs back
		touch(LEVEL_1[0], 745, LEVEL_1[0], 670, true);
		tap(LEVEL_2);
		assertEquals(SelectLevelLayer.class, layer().getClass());
		// The tap on the locked tile stored no current level.
		assertFalse(settings().contains("CurLevel"));
		// A tap near the tile's corner still starts level 1, so the whole tile takes the touch and
		// not only its centre.
		tap(LEVEL_1_CORNER);
		assertEquals(1, settings().getInt("CurLevel", 0));
		assertEquals(LoadingLayer.class, layer().getClass());
		idle(1);
		assertEquals(SushiGameLayer.class, layer().getClass());
		assertTrue(texts(layer()).contains("Level 1 - Customer 1/5"));
	}

	@Test
	public void servingEveryOrderWinsAndTheClockEndsALevel() {
		tap(PLAY);
		playLevel(LEVEL_1);
		// (order + 1) % 4 is always a wrong sushi, for example order 3 serves 0, so the score
		// stays 0 and the customer count stays at 1/5.
		serve((order() + 1) % 4);
		assertTrue(texts(layer()).containsAll(Arrays.asList("Score: 0", "Level 1 - Customer 1/5")));
		// Five right sushi finish the level. The final score of 50 means 10 points per customer.
		for (int i = 0; i < 5; i++)
			serve(order());
		assertEquals(SelectLevelLayer.class, layer().getClass());
		assertTrue(settings().getBoolean("IS_LEVEL_OPEN2", false));
		assertEquals("Your Score is: 50", shadowOf(dialog()).getTitle());
		click(DialogInterface.BUTTON_NEGATIVE);

		playLevel(LEVEL_2);
		// After 59 seconds the level is still running, and the sixtieth second ends it. A lost
		// level scores 0 and does not open level 3.
		idle(59);
		assertEquals(SushiGameLayer.class, layer().getClass());
		idle(1);
		assertEquals(SelectLevelLayer.class, layer().getClass());
		assertEquals("Your Score is: 0", shadowOf(dialog()).getTitle());
		assertFalse(settings().getBoolean("IS_LEVEL_OPEN3", false));
	}

	private void enterName(int score, String name, int button) {
		// The dialog is opened directly with a score, and its view is the name field.
		activity.showUserNameDialog(score);
		((EditText) shadowOf(dialog()).getView()).setText(name);
		click(button);
	}

	@Test
	public void theNameDialogAddsANewNameUpdatesAKnownOneAndIgnoresEmptyNamesAndCancel() {
		// In order: a new name is added, the same name again replaces the score with 50, an empty
		// name is ignored, and Cancel saves nothing. This leaves one row.
		enterName(30, "Ann", DialogInterface.BUTTON_POSITIVE);
		enterName(50, "Ann", DialogInterface.BUTTON_POSITIVE);
		enterName(70, "", DialogInterface.BUTTON_POSITIVE);
		enterName(90, "Bob", DialogInterface.BUTTON_NEGATIVE);
		List<UserScore> scores = new UserScoreHelper().fetchAllUserScore(activity);
		assertEquals(1, scores.size());
		assertEquals("Ann", scores.get(0).getUserName());
		assertEquals(50, scores.get(0).getScore());
	}

	@Test
	public void highScoresListTheTopTenHighestFirstAndBackReturns() {
		// Twelve players score 10 to 120, so the top ten run from 120 down to 30.
		for (int i = 1; i <= 12; i++)
			new UserScoreHelper().addData(activity, new UserScore(i * 10, "P" + i));
		tap(HIGH_SCORES);
		assertEquals(SushiHighScoreLayer.class, layer().getClass());
		CCNode rows = null;
		for (CCNode child : layer().getChildren())
			if (child instanceof CCTableView)
				rows = child.getChildren().get(0);
		assertEquals(10, rows.getChildren().size());
		// Each row's labels read rank, name and score.
		assertEquals(Arrays.asList("1", "P12", "120"), texts(rows.getChildren().get(0)));
		assertEquals(Arrays.asList("10", "P3", "30"), texts(rows.getChildren().get(9)));
		// With y pointing up, the first row sits above the tenth.
		assertTrue(rows.getChildren().get(0).getPosition().y > rows.getChildren().get(9).getPosition().y);
		// (690, 55) is the back button on the high-score screen.
		tap(690, 55);
		assertEquals(SushiMainMenuLayer.class, layer().getClass());
	}

	private static String visible(List<CCNode> nodes) {
		String visible = "";
		for (CCNode node : nodes)
			visible += " " + node.getVisible();
		return visible.trim();
	}

	@Test
	public void howToPlayNextShowsPagesTwoAndThreeThenBackReturns() {
		tap(HOW_TO_PLAY);
		// The first three children of the help layer are its pages.
		List<CCNode> pages = layer().getChildren().subList(0, 3);
		assertEquals("true false false", visible(pages));
		// Next and Back overlap: only the visible one takes the touch
		tap(60, 50);
		assertEquals("false true false", visible(pages));
		tap(60, 50);
		assertEquals("false false true", visible(pages));
		assertEquals(HelpLayer.class, layer().getClass());
		tap(60, 50);
		assertEquals(SushiMainMenuLayer.class, layer().getClass());
	}

	@Test
	public void backKeyAsksInALevelAndOnTheMenuAndGoesBackElsewhere() {
		tap(PLAY);
		activity.onBackPressed();
		assertEquals(SushiMainMenuLayer.class, layer().getClass());
		tap(PLAY);
		// The interstitial count is quit / 3 in integer division: 0, 0, then 1, so the ad shows on
		// the third quit and not on the first two.
		for (int quit = 1; quit <= 3; quit++) {
			playLevel(LEVEL_1);
			activity.onBackPressed();
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SelectLevelLayer.class, layer().getClass());
			assertEquals(quit / 3, activity.interstitial.getShowCount());
		}
		// A minute on the level list changes nothing, because no clock runs there.
		idle(60);
		assertEquals(SelectLevelLayer.class, layer().getClass());
		// The first back press returns to the menu, and the second, on the menu, asks before
		// quitting. The activity finishes only once the dialog's positive button is clicked.
		activity.onBackPressed();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuExtrasStartTheirIntents() {
		tap(RATE);
		// Rate and More apps each start a view intent whose data is the URI taken from the app's
		// string resources.
		assertEquals(Uri.parse(activity.getString(R.string.Market_URL)), started().getData());
		tap(MORE_APPS);
		assertEquals(Uri.parse(activity.getString(R.string.More_Games_Link)), started().getData());
		tap(SHARE);
		Intent chooser = started();
		// Share wraps its text intent in a chooser, so the text is read from the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Play with me Sushi Chef Mania, Download Now! https://play.google.com/store/apps/details?id=com.ixratro.sushichefmania",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		tap(GOOGLE_PLUS);
		assertEquals(Uri.parse(activity.getString(R.string.App_Link)), started().getData());
		tap(FACEBOOK);
		// With no app that resolves the share intent, the social button starts nothing.
		assertNull(started());
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		// Registering a resolver for a plain-text ACTION_SEND lets the next social tap target that
		// package.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
		tap(FACEBOOK);
		assertEquals("com.facebook.katana", started().getPackage());
		tap(MORE_GAMES);
		// More games shows this toast when nothing can be shown.
		assertEquals("Not showing, no internet connection?", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseAndResumeStopTheEngineAndMusicAndACallHoldsTheMusicUntilItEnds() {
		SoundEngine sound = SoundEngine.sharedEngine();
		tap(PLAY);
		tap(LEVEL_1);
		// A pause halts both the music and the engine: two seconds later the loading screen is
		// still up, and after resume one second is enough to reach the game.
		controller.pause();
		assertTrue(sound.isPaused());
		idle(2);
		assertEquals(LoadingLayer.class, layer().getClass());
		controller.resume();
		assertFalse(sound.isPaused());
		idle(1);
		assertEquals(SushiGameLayer.class, layer().getClass());

		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// A ringing call pauses the music, and the return to idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(sound.isPaused());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(sound.isPaused());
	}

	@Test
	public void theRateDialogShowsFromTheThirdLaunchUntilNoThanks() {
		// The dialog shows only on launches 3 and 4. Rating on launch 3 opens the market page but
		// still leaves the dialog for launch 4, and the negative button on launch 4 stops it from
		// then on.
		for (int launch = 1; launch <= 5; launch++) {
			AlertDialog dialog = dialog();
			assertEquals(launch == 3 || launch == 4, dialog != null && dialog.isShowing());
			if (launch == 3) {
				click(DialogInterface.BUTTON_POSITIVE);
				assertEquals(Uri.parse(activity.getString(R.string.Market_URL)), started().getData());
			} else if (launch == 4)
				click(DialogInterface.BUTTON_NEGATIVE);
			// Closing and launching again starts a new activity that keeps the stored preferences.
			close();
			launch();
		}
	}

	@Test
	public void everyTenLevelsBringOneCustomerMore() {
		settings().edit().putBoolean("IS_LEVEL_OPEN20", true).putBoolean("IS_LEVEL_OPEN21", true).commit();
		tap(PLAY);
		// a drag of three rows brings levels 19 to 21 where levels 10 to 12 were
		touch(60, 150, 60, 675, true);
		playLevel(LEVEL_20);
		// The customer counts expected here are 5 at level 1, 6 at level 20 and 7 at level 21.
		assertTrue(texts(layer()).contains("Level 20 - Customer 1/6"));
		activity.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		playLevel(LEVEL_21);
		assertTrue(texts(layer()).contains("Level 21 - Customer 1/7"));
	}

	@Test
	public void aButtonReleasedOffItDoesNothing() {
		// Pressing the button and releasing it at y 900, away from the button, leaves the menu in
		// place.
		touch(PLAY[0], PLAY[1], PLAY[0], 900, false);
		assertEquals(SushiMainMenuLayer.class, layer().getClass());
	}
}
