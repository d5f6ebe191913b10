/*
 * Gives each profile visibility level a fixed integer code and indexes every constant by that
 * code, so lookup can turn a code back into its constant.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 *  Defines all possible privacy filters for a profile. 
 */
public enum XPGProfileVisibility {
	Public(0),
	Private(1),
	Hidden(2);

	private static Hashtable<Integer, XPGProfileVisibility> byValue = new Hashtable<Integer, XPGProfileVisibility>();

	private final Integer value;

	static {
		XPGProfileVisibility[] items = XPGProfileVisibility.values();
		for (XPGProfileVisibility item : items) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGProfileVisibility(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	/**
	 * A code with no constant, such as 5, yields null.
	 */
	public static XPGProfileVisibility lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
