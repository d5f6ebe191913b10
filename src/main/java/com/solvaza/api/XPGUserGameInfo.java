/*
 * Mutable holder pairing one user with one game: names, images, an anonymity flag and that user's
 * leaderboard entries; its simple name is registered in BinaryTypeRegistry under type id 4736.
 * Every field starts as null and is only read or replaced through plain getters and setters, with
 * no validation.
 */
package com.solvaza.api;

import java.util.ArrayList;

public final class XPGUserGameInfo implements ISupportBinary 
{
	private String gameAlias;

	public final String getGameAlias()
	{
		return gameAlias;
	}

	public final void setGameAlias(String value)
	{
		gameAlias = value;
	}
	/**
	 * A Boolean wrapper, so it stays null until set, and unboxing it before then throws
	 * NullPointerException.
	 */
	private Boolean isAnonymous;

	public final Boolean getIsAnonymous()
	{
		return isAnonymous;
	}

	public final void setIsAnonymous(Boolean value)
	{
		isAnonymous = value;
	}
	private String userName;

	public final String getUserName()
	{
		return userName;
	}

	public final void setUserName(String value)
	{
		userName = value;
	}
	/**
	 * The getter returns the held list itself, so adding to it changes this object; it is null
	 * until setUserScores is called.
	 */
	private ArrayList<XPGUserRankInfo> userScores;

	public final ArrayList<XPGUserRankInfo> getUserScores()
	{
		return userScores;
	}

	public final void setUserScores(ArrayList<XPGUserRankInfo> value)
	{
		userScores = value;
	}
	private String gameImage;

	public final String getGameImage()
	{
		return gameImage;
	}

	public final void setGameImage(String value)
	{
		gameImage = value;
	}
	private String gameName;

	public final String getGameName()
	{
		return gameName;
	}

	public final void setGameName(String value)
	{
		gameName = value;
	}
	private String userImage;

	public final String getUserImage()
	{
		return userImage;
	}

	public final void setUserImage(String value)
	{
		userImage = value;
	}
	private String userNameDisplay;

	public final String getUserNameDisplay()
	{
		return userNameDisplay;
	}

	public final void setUserNameDisplay(String value)
	{
		userNameDisplay = value;
	}
}
