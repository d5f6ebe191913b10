// Stand-in for the AppBrain SDK's entry point: init makes the ad service getAds hands out.
package com.appbrain;

import android.content.Context;

public final class AppBrain {
	private static AdService ads;

	public static void init(Context context) {
		ads = new AdService();
	}

	public static AdService getAds() {
		return ads;
	}
}
