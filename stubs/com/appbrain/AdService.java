// Stand-in for the AppBrain SDK's AdService: there is no ad network here, so no interstitial is ever shown.
package com.appbrain;

import android.content.Context;

public class AdService {
	/** Whether an interstitial was shown: never here. */
	public boolean showInterstitial(Context context) {
		return false;
	}
}
