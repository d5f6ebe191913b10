// Stand-in for Splunk Mint's crash reporting: remembers that a session started; nothing is sent.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
	private static boolean sessionStarted;

	public static void initAndStartSession(Context context, String apiKey) {
		sessionStarted = true;
	}

	public static boolean isSessionStarted() {
		return sessionStarted;
	}
}
