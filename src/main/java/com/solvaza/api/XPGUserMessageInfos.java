/*
 * Groups a list of XPGUserMessageInfo with a user name; both fields start as null.
 */
package com.solvaza.api;

import java.util.ArrayList;

public final class XPGUserMessageInfos implements ISupportBinary 
{
	/**
	 * The same list reference is stored and returned, with no copy.
	 */
	private ArrayList<XPGUserMessageInfo> messages;

	public final ArrayList<XPGUserMessageInfo> getMessages()
	{
		return messages;
	}

	public final void setMessages(ArrayList<XPGUserMessageInfo> value)
	{
		messages = value;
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
}
