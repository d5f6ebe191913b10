// Stand-in for Google Play services' InterstitialAd: there is no ad network here; loadAd loads a blank ad (told to the
// listener set at that moment) and show() shows nothing but counts that it was called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;
	private int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null)
			listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		shown++;
	}

	/** How many times show() was called. */
	public int getShowCount() {
		return shown;
	}
}
