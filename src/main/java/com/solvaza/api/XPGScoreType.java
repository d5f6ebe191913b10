/*
 * Maps each way of treating a score value to an integer code and back through one table built from
 * values().
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 * Defines how a score value is treated.
 */
public enum XPGScoreType {
	/**
	 * Naming a constant Integer does not hide java.lang.Integer below, where each use sits in a
	 * type position.
	 */
	Invalid(0), Float(1), Integer(2), Money(3), Time(4);

	private static Hashtable<Integer, XPGScoreType> byValue = new Hashtable<Integer, XPGScoreType>();

	private final Integer value;

	static {
		XPGScoreType[] items = XPGScoreType.values();
		for (XPGScoreType item : items) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGScoreType(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	public static XPGScoreType lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
