/*
 * Static helpers over the preferences held in Define. Reads go through mySharedPreferenceRead and
 * writes through mySharedPreferenceWrite with a commit, so both must be set before any call. A
 * missing level flag reads as false, and a missing int reads as 0.
 */
package com.ixratro.sushichefmania.object;

public class AppSettings {

	/**
	 * Define.resumeSound reads this flag and leaves the music paused while it is true.
	 */
	public static boolean isCallEnable = false;

	private static final String INTERSTITIAL_BACK_PRESS_COUNT = "IntertialBackPressRepeatCount";

	public static boolean isLevelOpen(String key) {
		return Define.mySharedPreferenceRead.getBoolean(key, false);
	}

	public static void setLevelOpen(String key) {
		// Only ever stores true, so nothing here can lock a level again.
		Define.mySharedPreferenceWrite.edit().putBoolean(key, true).commit();
	}

	public static int getIntValueWithName(String name) {
		return Define.mySharedPreferenceRead.getInt(name, 0);
	}

	public static void setIntValueWithName(int value, String name) {
		Define.mySharedPreferenceWrite.edit().putInt(name, value).commit();
	}

	public static int getInterstitialBackPressRepeatCountValue() {
		return getIntValueWithName(INTERSTITIAL_BACK_PRESS_COUNT);
	}

	public static void setInterstitialBackPressRepeatCount(int count) {
		setIntValueWithName(count, INTERSTITIAL_BACK_PRESS_COUNT);
	}
}
