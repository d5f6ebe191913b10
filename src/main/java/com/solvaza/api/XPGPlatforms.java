package com.solvaza.api;

import java.util.Hashtable;

/**
 *  Defines the platform supported by the API.
 */
public enum XPGPlatforms {
	/** The platform is not specified. */
	Unknown(0),
	/** Android.  */
	Android(1),
	/** BlackBerry. */
	BlackBerry(2),
	/** iOS. */
	iOS(3),
	/** WindowsPhone. */
	WindowsPhone(4),
	/** PlayStation. */
	PlayStation(5),
	/** Windows. */
	Windows(6);

	/**
	 * Filled by the static block below, which must stay after this declaration so the table exists
	 * when it runs.
	 */
	private static Hashtable<Integer, XPGPlatforms> byValue = new Hashtable<Integer, XPGPlatforms>();

	private final Integer value;

	static {
		for (XPGPlatforms item : XPGPlatforms.values()) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGPlatforms(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	public static XPGPlatforms lookup(int value) {
		// Returns null for an integer with no matching constant.
		return byValue.get(new Integer(value));
	}
}
