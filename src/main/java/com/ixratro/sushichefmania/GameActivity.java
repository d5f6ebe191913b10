/*
 * Hosts the game: the activity builds a full-screen window, puts a cocos2d GL surface into the
 * layout's container, attaches the shared director to it and pushes the main menu scene. It also
 * owns the ads: one interstitial is loaded at start and reloaded after each close, and an optional
 * banner is inserted at the top of the container. It exposes helpers that game layers call for
 * rating, sharing, more-games links and score entry. Lifecycle callbacks keep the director, sound
 * and a call-state listener in step, and back presses are routed by the type of layer on the
 * running scene.
 */
package com.ixratro.sushichefmania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.ixratro.sushichefmania.Layer.SushiMainMenuLayer;
import com.ixratro.sushichefmania.Scene.SushiMainMenuScene;
import com.ixratro.sushichefmania.ccframework.Macros;
import com.ixratro.sushichefmania.gamecomponent.SushiGameLayer;
import com.ixratro.sushichefmania.object.AppSettings;
import com.ixratro.sushichefmania.object.Define;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusShare;
import com.splunk.mint.Mint;
import com.ralderex.DatabaseModel.UserScore;
import com.ralderex.DatabaseModel.UserScoreHelper;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class GameActivity extends Activity {
	
	/**
	 * Surface the director renders into; it is created in onCreate and added to container before
	 * attachInView.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	PhoneStateListener phoneStateListener;
	/**
	 * Last name typed in the score dialog; each O.K press overwrites it.
	 */
	private String m_Text = "";

	/**
	 * Holds the GL surface and, once a banner loads, the banner at index 0. setupBannerAd and
	 * removeBanner both judge what is present by its child count.
	 */
	LinearLayout container;

	public static enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	private static int GENERAL_TRACKER = 0;
	private static final String TAG = "Burger Chef Mania";

	public AdView adView;

	/**
	 * Shared by loadInterstitial and showFB_Admob_Interstitial. It must exist before
	 * showFB_Admob_Interstitial is called, which onCreate ensures through initAds.
	 */
	public InterstitialAd interstitial;
	private boolean isShowAdsOnCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout must be set before findViewById below can find the container.
		setContentView(R.layout.main);
		
		AppBrain.init(this);
		
		// Starts loading the interstitial early so it has time to be ready before the first quit
		// from a game screen.
		initAds();

		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		container = (LinearLayout) findViewById(R.id.container);
		mGLSurfaceView = new CCGLSurfaceView(this);
		CCDirector.sharedDirector().setScreenSize(
				CCDirector.sharedDirector().winSize().width,
				CCDirector.sharedDirector().winSize().height);

		container.addView(mGLSurfaceView);

		// Read and write handles point at the same private preferences file and are kept in static
		// fields of Define for other code to use.
		Define.mySharedPreferenceWrite = this.getSharedPreferences(
				Define.KeyForHighScoreInLocal, Context.MODE_PRIVATE);
		Define.mySharedPreferenceRead = this.getSharedPreferences(
				Define.KeyForHighScoreInLocal, Context.MODE_PRIVATE);

		// Attaching must come before pushScene, because the director needs a view to draw the
		// first scene into.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f); // maximum
																		// frame
																		// rate
		
		CCDirector.sharedDirector().setDisplayFPS(false);
		Log.d("nala", "0");

		Macros.INIT_SIZE_SCALE();
		
		// Only creates the listener. onResume registers it and onPause removes it, so it has to
		// exist before the first onResume, which always follows onCreate.
		setPhoneCallReceiver();

		// This scene stack is what onBackPressed later inspects to choose its action.
		CCDirector.sharedDirector().pushScene(SushiMainMenuScene.scene());

	}

	public void setPhoneCallReceiver() {
		// Ringing and off-hook both count as a call: sound is paused and AppSettings.isCallEnable
		// is set. Idle clears the flag and resumes sound. Any other state value changes nothing.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// An incoming call is ringing
					Define.pauseSound();
					AppSettings.isCallEnable = true;
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					AppSettings.isCallEnable = false;
					Define.resumeSound();
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// A call is dialing, active or on hold
					AppSettings.isCallEnable = true;
					Define.pauseSound();
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onBackPressed() {

		// Takes the running scene's first child as its main layer. The exact class is compared, so
		// a subclass of either layer falls through to the plain pop.
		CCScene _scene = CCDirector.sharedDirector().getRunningScene();
		CCLayer currentLayer = (CCLayer) _scene.getChildren().get(0);

		if (currentLayer.getClass().equals(SushiGameLayer.class)) {
			gameScreenQuitDialog();
		} else if (currentLayer.getClass().equals(SushiMainMenuLayer.class)) {
			showQuitDialog();
		} else {

			// Any other layer is popped straight away, with no confirmation.
			CCDirector.sharedDirector().popScene();
		}

	}

	/**
	 * Counts confirmed game exits and shows the interstitial only every Nth time, where N is the
	 * AD_BACK_PRESS_Count string resource. For example, with N of 3 and a stored count of 2, temp
	 * becomes 3, the ad is shown and the count resets to 0; with a stored count of 0, temp becomes
	 * 1 and is only saved.
	 */
	public void showAd() {

		int temp = AppSettings.getInterstitialBackPressRepeatCountValue();
		temp++;

		if (temp >= Integer.parseInt(this.getResources().getString(
				R.string.AD_BACK_PRESS_Count))) {
			showFB_Admob_Interstitial();
			AppSettings.setInterstitialBackPressRepeatCount(0);
		} else {
			AppSettings.setInterstitialBackPressRepeatCount(temp);
		}

	}

	public void rateApp(final Context ctx) {

		// The work runs on the UI thread through the director's activity, so callers on other
		// threads can use it.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String uris = GameActivity.this.getResources().getString(
						R.string.Market_URL);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uris));
				GameActivity.this.startActivity(intent);
			}
		});
	}

	public void shareApp(final Context ctx) {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");

				// The package name is appended directly after Share_URL, so that resource has to
				// end where a package name belongs in the link.
				share.putExtra(
						Intent.EXTRA_TEXT,
						"Play with me Sushi Chef Mania, Download Now!"
								+ GameActivity.this
										.getResources()
										.getString(R.string.Share_URL)
								+ GameActivity.this
										.getApplicationContext()
										.getPackageName());

				// Attaches the launcher icon through an android.resource URI built from the
				// caller's package and the drawable id.
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.drawable.ic_launcher));

				ctx.startActivity(Intent.createChooser(share, "Share in..."));
			}
		});
	}

	public void showRateDialog() {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AppRater.app_launched(CCDirector.sharedDirector().getActivity());

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping the director and sound and unregistering the listener means call events cannot
		// resume sound while the activity is in the background.
		CCDirector.sharedDirector().pause();
		Define.pauseSound();
		
		TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// The listener is only registered or removed when the telephony service is available.
		if(mgr != null) {
		    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		CCDirector.sharedDirector().resume();
		Define.resumeSound();
		
		TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) {
		    // Call-state events are received only while in the foreground; this pairs with
		    // LISTEN_NONE in onPause.
		    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Define.stopSound();
		
		// Ends the shared director so its loop does not outlive the activity.
		CCDirector.sharedDirector().end();
	}

	/**
	 * Computes the largest 3:4 (width:height) box that fits the display, centred. For 720x1280 the
	 * ratio is 0.5625, below 0.75, so width stays 720 and height is round(720/0.75) = 960. For
	 * 1536x2048 the ratio is exactly 0.75, so height stays 2048 and width is 1536.
	 */
	private WindowManager.LayoutParams createLayoutParams() {
		DisplayMetrics pDisplayMetrics = new DisplayMetrics();
		CCDirector.sharedDirector().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(pDisplayMetrics);
		float realRatio = (float) pDisplayMetrics.widthPixels
				/ (float) pDisplayMetrics.heightPixels;
		int width;
		int height;
		// Fit a 3:4 area inside the screen
		if (realRatio < 0.75f) {
			width = pDisplayMetrics.widthPixels;
			height = Math.round((float) width / 0.75f);

		} else {
			height = pDisplayMetrics.heightPixels;
			width = Math.round((float) height * 0.75f);

		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;

		return params;

	}

	public void InitGameCenter() {

	}

	public void moreGame() {
		
		AdService ads = AppBrain.getAds();
		
	    // show interstitial
	    if (!ads.showInterstitial(this)) {
	    	Toast toast = Toast.makeText(this, "Not showing, no internet connection?", Toast.LENGTH_LONG);
			toast.show();
	    }
	    
	}

	/**
	 * Opens the More_Games_Link resource with ACTION_VIEW on the UI thread.
	 */
	public void moreApp() {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent MoreIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(GameActivity.this.getResources().getString(
								R.string.More_Games_Link)));
				startActivity(MoreIntent);
			}
		});
	}

	public void loadInterstitial() {
		Log.d("SushiGame", "loadInterstitial() called");
		// Each call replaces the field with a fresh ad object, and the listener below is bound to
		// whatever the field holds at the time.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(GameActivity.this.getResources().getString(
				R.string.admob_wall));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("SushiGame", "Admob Interstitial Ad LOADED succesfully");
			}

			// A failure is only logged, so isLoaded stays false and showFB_Admob_Interstitial
			// skips showing until a later load succeeds.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("SushiGame",
						"Admob Interstitial Ad failed to load with errorCode = "
								+ errorCode);
			}

			@Override
			public void onAdClosed() {
				Log.d("SushiGame", "Admob Interstitial Ad closed");
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});

	}

	public void setupBannerAd() {
		Log.d("SushiGame", "SetupBannerAd() called");

		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		adView = new AdView(this);

		adView.setAdUnitId(GameActivity.this.getResources().getString(
				R.string.Admob_Banner_ID));
		// SMART_BANNER lets the ad library size the banner to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("SushiGame",
						"Admob Banner Ad failed to load with errorCode = "
								+ errorCode);
			}

			@Override
			public void onAdLoaded() {
				Log.d("SushiGame", "Admob Banner Ad LOADED successfully");
				// When more than one child is present, index 0 is taken to be an earlier banner
				// and removed. The new one is then inserted above the GL surface, so repeated
				// loads do not stack banners.
				if (container.getChildCount() > 1)
					container.removeViewAt(0);
				container.addView(adView, 0);
				adView.setVisibility(View.VISIBLE);
			}
		});

		AdRequest requestNew = new AdRequest.Builder()
				.build();

		adView.loadAd(requestNew);
	}

	/**
	 * Must follow setupBannerAd, because it uses adView and then clears it to null.
	 */
	public void removeBanner() {
		Log.d("SushiGame", "removeBanner() called");
		if (container.getChildCount() > 1)
			container.removeView(adView);
		adView.setVisibility(View.GONE);
		adView = null;
	}

	/**
	 * Yes finishes the activity and No just dismisses. Because the dialog is not cancelable, Back
	 * or an outside tap does not close it.
	 */
	public void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to quit the game?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}).setNegativeButton("No", null);
		builder.show();

	}
	
	public void gameScreenQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to quit the game?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The exit is counted toward the interstitial before the game
								// scene is popped back to the one beneath it.
								showAd();
								CCDirector.sharedDirector().popScene();
							}
						}).setNegativeButton("No", null);
		builder.show();

	}

	/**
	 * Shows the score as the title and asks for a name. On O.K the name is saved with this score;
	 * Cancel saves nothing.
	 */
	public void showUserNameDialog(final int score) {

		String scoreStr = "Your Score is: " + score;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CCDirector.sharedDirector().getActivity());
		builder.setTitle(scoreStr);

		// Set up the input
		final EditText input = new EditText(CCDirector.sharedDirector()
				.getActivity());
		// Specify the type of input expected: plain text
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("O.K",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_Text = input.getText().toString();
						// Both checks reject only the empty string, so whitespace-only names pass
						// and are stored.
						if (!m_Text.equals("") && m_Text.length() > 0) {

							// For a known name, the stored score is replaced by this score even
							// when it is lower. If the fetch returns null, nothing is written.
							if (new UserScoreHelper().isUserAvailable(
									GameActivity.this, m_Text)) {

								UserScore scoreavailable = new UserScoreHelper()
										.FetchUserFromUserName(
												GameActivity.this, m_Text);
								if (scoreavailable != null) {

									scoreavailable.setScore(score);

									new UserScoreHelper().updateData(
											GameActivity.this, scoreavailable);
								}

							} else {
								// An unknown name gets a new record with this score.
								UserScore scoreData = new UserScore(score,
										m_Text);
								new UserScoreHelper().addData(
										GameActivity.this, scoreData);

							}
						}

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	public void googlePlusLikeClick() {

		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The intent carries the app name as text and App_Link as the content URL. It is
				// started for a result with request code 0.
				Intent shareIntent = new PlusShare.Builder(GameActivity.this)

						.setType("text/plain")
						.setText(
								GameActivity.this.getResources().getString(
										R.string.app_name))
						.setContentUrl(
								Uri.parse(GameActivity.this.getResources()
										.getString(R.string.App_Link)))

						.getIntent();

				CCDirector.sharedDirector().getActivity()
						.startActivityForResult(shareIntent, 0);
			}
		});
	}

	/**
	 * Runs the share on the UI thread using the director's activity as the context.
	 */
	public void facebookLikeClick() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareOnFacebook(CCDirector.sharedDirector().getActivity());
			}
		});
	}

	/**
	 * Looks for an installed ACTION_SEND text handler whose package or class name contains
	 * "facebook" in any case. It stops at the first match, fills in the subject and link, and
	 * starts that app directly instead of showing a chooser.
	 */
	public void shareOnFacebook(Activity context) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");

		String type = "facebook";

		boolean found = false;
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(share, 0);

		// When no activity handles the intent at all, the method does nothing, not even the toast.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type)
						|| info.activityInfo.name.toLowerCase().contains(type)) {
					share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					share.putExtra(
							Intent.EXTRA_SUBJECT,
							GameActivity.this.getResources().getString(
									R.string.app_name));
					share.putExtra(
							Intent.EXTRA_TEXT,
							context.getResources().getString(
									R.string.App_Link));
					// The target package is fixed here, whichever matching activity was found.
					share.setPackage("com.facebook.katana");
					found = true;
					break;
				}
			}
			// No matching handler shows a toast and returns before anything is started.
			if (!found) {
				Toast.makeText(GameActivity.this,
						"Please Install the Facebook App", Toast.LENGTH_SHORT)
						.show();
				return;

			}

			context.startActivity(share);
		}
	}

	/**
	 * OK has an empty listener, so pressing it only dismisses the dialog.
	 */
	public void facebookAppDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please download the facebook app first")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});

		builder.show();

	}

	/**
	 * Resets the on-create ad flag and starts the first interstitial load; onCreate calls this
	 * before the GL setup.
	 */
	public void initAds() {

		isShowAdsOnCreate = false;
		loadInterstitial();
	}

	public void showFB_Admob_Interstitial() {
		// Showing is skipped while no ad has finished loading, so a call at that point does
		// nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
