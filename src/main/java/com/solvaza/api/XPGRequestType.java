/*
 * Numbers each kind of API request with an integer code and indexes the constants by that code, so
 * lookup can turn a code into its request type.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 *  Defines the type of request; used by the API to determine what function was called. 
 */
public enum XPGRequestType {

	/**
	 * Codes run without gaps from 0 to 42 in declaration order; each must stay unique, or the
	 * table keeps only the later constant for a shared code.
	 */
	Unknown(0),
	Announcements(1),
	Award(2),
	Awards(3),
	Friend(4),
	Friends(5),
	Game(6),
	Games(7),
	Login(8),
	Player(9),
	Players(10),
	Register(11),
	Score(12),
	Scores(13),
	Message(14),
	Messages(15),
	Password(16),
	GetResourceData(17),
	SetResourceData(18),
	Developer(19),
	Developers(20),
	User(21),
	MessagesDelete(22),
	Publisher(23),
	FriendDelete(24),
	MessageDelete(25),
	LoginFacebook(26),
	LoginTwitter(27),
	Platform(28),
	Settings(29),
	Initialize(30),
	LinkDevice(31),
	UnLinkDevice(32),
	UnLinkDeviceAll(33),
	OpenTransaction(34),
	CloseTransaction(35),
	QuickStats(36),
	UserGames(37),
	ScoreReport(38),
	LocalPlayers(39),
	ListSharedData(40),
	GetSharedData(41),
	SetSharedData(42);

	private static Hashtable<Integer, XPGRequestType> byValue = new Hashtable<Integer, XPGRequestType>();

	private final Integer value;

	static {
		for (XPGRequestType item : XPGRequestType.values()) {
			byValue.put(new Integer(item.getValue()), item);
		}
	}

	XPGRequestType(int value) {
		this.value = new Integer(value);
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Returns null for any code outside 0 to 42.
	 */
	public static XPGRequestType lookup(int value) {
		return byValue.get(new Integer(value));
	}
}
