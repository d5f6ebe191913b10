/*
 * Pairs each relationship type with an integer code and fills a code-to-constant table once, when
 * the enum is initialized, for lookup to read.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 * Defines the type of a relationship.
 */
public enum XPGRelationshipType {
	Unknown(0), User(1), Publisher(2);

	private static Hashtable<Integer, XPGRelationshipType> byValue = new Hashtable<Integer, XPGRelationshipType>();

	private final Integer value;

	static {
		XPGRelationshipType[] items = XPGRelationshipType.values();
		for (XPGRelationshipType item : items) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGRelationshipType(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Unmatched codes, such as 3 or -1, return null rather than Unknown.
	 */
	public static XPGRelationshipType lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
