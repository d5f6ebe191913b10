/*
 * Maps the score sort orders to integer codes and back, using a table filled from values() when
 * the enum is first initialized.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 * Defines the order in which scores are sorted.
 */
public enum XPGScoreOrderType {
	Invalid(0), Ascending(1), Descending(2);

	private static Hashtable<Integer, XPGScoreOrderType> byValue = new Hashtable<Integer, XPGScoreOrderType>();

	private final Integer value;

	static {
		XPGScoreOrderType[] items = XPGScoreOrderType.values();
		for (XPGScoreOrderType item : items) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGScoreOrderType(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Gives null, not Invalid, for an unknown code such as 7.
	 */
	public static XPGScoreOrderType lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
