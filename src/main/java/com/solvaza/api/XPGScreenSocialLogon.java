/*
 * Shows a full-screen web page for a social login and checks each finished page load; once a page
 * on the service's host carries a non-empty userName query parameter, that name and the player
 * index go to XPGAPI to close the login popup.
 */
package com.solvaza.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Hashtable;

/**
 * Used internally by the API for processing social media logons.
 */
public class XPGScreenSocialLogon extends Activity {
	private Hashtable<String, String> headers;
	int playerIndex = 0;

	public XPGScreenSocialLogon() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.headers = new Hashtable<String, String>();
		// Sent only with the initial loadUrl request below.
		this.headers.put("XPG-IsMobile", "true");

		// Falls back to -1 when the launching intent sets no player index.
		this.playerIndex = getIntent().getIntExtra("playerIndex", -1);

		final String socialUrl = getIntent().getStringExtra("socialUrl");

		WindowManager mgr = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		WebView webview = new WebView(this);
		webview.setMinimumHeight(mgr.getDefaultDisplay().getHeight());
		webview.setMinimumWidth(mgr.getDefaultDisplay().getWidth());

		final XPGScreenSocialLogon activity = this;
		WebViewClient wvc = new WebViewClient() {
			@Override
			public final void onPageFinished(WebView view, String url) {
				try {
					super.onPageFinished(view, url);

					Uri u = Uri.parse(url);
					String userName = u.getQueryParameter("userName");
					String host = u.getHost();

					// Only accept the login result from the service's own host
					if (host != null && (host.equals("gameservice.example") || host.endsWith(".gameservice.example"))
							&& userName != null && userName.length() > 0) {
						// For example, a finished URL with host login.gameservice.example and
						// userName=p1 passes, while host xgameservice.example fails the suffix
						// test.
						XPGAPI.Instance.hideLoginPopup(
								XPGScreenSocialLogon.this.playerIndex,
								activity, userName);
					}
				} catch (Exception ex) {
					// Errors while parsing or handing off the result go to XPGAPI instead of out
					// of the WebView callback.
					XPGAPI.Instance.throwError(ex);
				}
			}
		};

		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(wvc);
		layout.addView(webview);
		setContentView(layout);

		webview.loadUrl(socialUrl, headers);
	}
}
