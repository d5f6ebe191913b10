/*
 * Wraps one list of XPGUserInfo, null until setUsers stores a reference.
 */
package com.solvaza.api;

import java.util.ArrayList;

public final class XPGUserInfos implements ISupportBinary 
{
	private ArrayList<XPGUserInfo> users;

	public final ArrayList<XPGUserInfo> getUsers()
	{
		return users;
	}

	public final void setUsers(ArrayList<XPGUserInfo> value)
	{
		users = value;
	}
}
