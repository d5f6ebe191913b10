package com.ixratro.sushichefmania.object;

public class AppSettings {

	public static boolean isCallEnable = false;

	private static final String INTERTIAL_BACK_PRESS_COUNT = "IntertialBackPressRepeatCount";

	public static boolean isLevelOpen(String key) {
		return Define.mySharedPreferenceRead.getBoolean(key, false);
	}

	public static void setLevelOpen(String key) {
		Define.mySharedPreferenceWrite.edit().putBoolean(key, true).commit();
	}

	public static int getIntValueWithName(String name) {
		return Define.mySharedPreferenceRead.getInt(name, 0);
	}

	public static void setIntValueWithName(int value, String name) {
		Define.mySharedPreferenceWrite.edit().putInt(name, value).commit();
	}

	public static int getIntertialBackPressRepeatCountValue() {
		return getIntValueWithName(INTERTIAL_BACK_PRESS_COUNT);
	}

	public static void setIntertialBackPressRepeatCount(int count) {
		setIntValueWithName(count, INTERTIAL_BACK_PRESS_COUNT);
	}
}
