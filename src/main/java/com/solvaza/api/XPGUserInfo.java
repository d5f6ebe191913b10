/*
 * Mutable profile of one user, holding identity names, a display image, link and anonymity flags,
 * and nested collections of achievements, friends, messages and per-game entries. No field is
 * initialized, so each getter returns null until its setter runs, and the setters store whatever
 * reference they get.
 */
package com.solvaza.api;

import java.util.ArrayList;

public final class XPGUserInfo implements ISupportBinary 
{
	/**
	 * The list is stored and returned as the same reference, so edits made through the getter
	 * affect this object.
	 */
	private ArrayList<XPGAchievementInfo> achievements;

	public final ArrayList<XPGAchievementInfo> getAchievements()
	{
		return achievements;
	}

	public final void setAchievements(ArrayList<XPGAchievementInfo> value)
	{
		achievements = value;
	}
	/**
	 * A single XPGFriendInfos object, not a list, unlike the other nested collections here.
	 */
	private XPGFriendInfos friends;

	public final XPGFriendInfos getFriends()
	{
		return friends;
	}

	public final void setFriends(XPGFriendInfos value)
	{
		friends = value;
	}
	private ArrayList<XPGUserMessageInfo> messages;

	public final ArrayList<XPGUserMessageInfo> getMessages()
	{
		return messages;
	}

	public final void setMessages(ArrayList<XPGUserMessageInfo> value)
	{
		messages = value;
	}
	private ArrayList<XPGUserGameInfo> userGames;

	public final ArrayList<XPGUserGameInfo> getUserGames()
	{
		return userGames;
	}

	public final void setUserGames(ArrayList<XPGUserGameInfo> value)
	{
		userGames = value;
	}
	private String displayImage;

	public final String getDisplayImage()
	{
		return displayImage;
	}

	public final void setDisplayImage(String value)
	{
		displayImage = value;
	}
	/**
	 * Boolean wrappers, so an unset flag is null rather than false; unboxing it throws
	 * NullPointerException.
	 */
	private Boolean hasLinkedFacebook;

	public final Boolean getHasLinkedFacebook()
	{
		return hasLinkedFacebook;
	}

	public final void setHasLinkedFacebook(Boolean value)
	{
		hasLinkedFacebook = value;
	}
	private Boolean hasLinkedTwitter;

	public final Boolean getHasLinkedTwitter()
	{
		return hasLinkedTwitter;
	}

	public final void setHasLinkedTwitter(Boolean value)
	{
		hasLinkedTwitter = value;
	}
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
