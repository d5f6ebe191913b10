package com.solvaza.api;

import java.util.Hashtable;

/**
 *  Defines a type of logon session.
 */
public enum XPGTransactionType {
	/**
	 * Unknown (0) stands for no type; lookup returns null, not Unknown, for codes outside 0 to 2.
	 */
	Unknown(0),
	/**
	 *  Used by players wanting to update their password.
	 */
	PasswordReset(1),
	/**
	 *  Used by players wanting to authenticate via a social network.
	 */
	SocialLogon(2);

	private static Hashtable<Integer, XPGTransactionType> byValue = new Hashtable<Integer, XPGTransactionType>();

	private final Integer value;

	static {
		XPGTransactionType[] items = XPGTransactionType.values();
		for (XPGTransactionType item : items) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGTransactionType(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	public static XPGTransactionType lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
