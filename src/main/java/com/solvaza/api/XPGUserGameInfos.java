/*
 * Wraps one list of XPGUserGameInfo, which stays null until set; the getter returns that same
 * list.
 */
package com.solvaza.api;

import java.util.ArrayList;

public final class XPGUserGameInfos implements ISupportBinary 
{
	private ArrayList<XPGUserGameInfo> userGames;

	public final ArrayList<XPGUserGameInfo> getUserGames()
	{
		return userGames;
	}

	public final void setUserGames(ArrayList<XPGUserGameInfo> value)
	{
		userGames = value;
	}
}
