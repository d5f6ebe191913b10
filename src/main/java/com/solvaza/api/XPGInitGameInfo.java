package com.solvaza.api;

/**
 * An object encapsulating all the information for the Initialize response.
 */
public final class XPGInitGameInfo implements ISupportBinary {
	/**
	 * Gets game information.
	 */
	private com.solvaza.api.XPGGameInfo game;

	/**
	 * Gets user information.
	 */
	private com.solvaza.api.XPGUserInfo user;

	/**
	 * Result of an Initialize request; the empty constructor assigns nothing, so both fields stay
	 * null until set.
	 */
	public XPGInitGameInfo() {
	}

	/**
	 * Gets game information.
	 * 
	 * @return
	 */
	public final com.solvaza.api.XPGGameInfo getGame() {
		return game;
	}

	/**
	 * Gets game information.
	 * 
	 * @param game
	 */
	public final void setGame(com.solvaza.api.XPGGameInfo game) {
		this.game = game;
	}

	/**
	 * Gets user information.
	 * 
	 * @return
	 */
	public final com.solvaza.api.XPGUserInfo getUser() {
		return user;
	}

	/**
	 * Gets user information.
	 * 
	 * @param value
	 */
	public final void setUser(com.solvaza.api.XPGUserInfo value) {
		this.user = value;
	}
}
