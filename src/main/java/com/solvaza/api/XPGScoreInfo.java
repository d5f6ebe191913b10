package com.solvaza.api;

/**
 *  An object representing all the information needed to submit a Score.
 */
public final class XPGScoreInfo implements ISupportBinary {
	/** Gets the leaderboard tag for this score. */
	private String leaderboardTag;

	/** Gets the ticks associated with the leaderboard for this score. */
	private Long leaderboardTicks;

	/** Gets the platform this score was generated on. */
	private com.solvaza.api.XPGPlatforms platform;

	/** Gets the type of score being submitted. */
	private com.solvaza.api.XPGScoreType scoreType;

	/** Gets the score being submitted. */
	private Double scoreValue;

	/** Gets the secret key for this score submission. */
	private String secretKey;

	/** Gets the username for this score. */
	private String userName;

	/** Gets meta data for the score */
	private byte[] metaData;

	/** Gets the leaderboard tag for this score. */
	public final String getLeaderboardTag() {
		// All fields start null; there is no constructor to set defaults.
		return leaderboardTag;
	}

	/** Gets the leaderboard tag for this score. */
	public final void setLeaderboardTag(String leaderboardTag) {
		this.leaderboardTag = leaderboardTag;
	}

	/** Gets the ticks associated with the leaderboard for this score. */
	public final Long getLeaderboardTicks() {
		// A Long that may be null; unboxing it unset throws.
		return leaderboardTicks;
	}

	/** Gets the ticks associated with the leaderboard for this score. */
	public final void setLeaderboardTicks(Long leaderboardTicks) {
		this.leaderboardTicks = leaderboardTicks;
	}

	/** Gets the platform this score was generated on. */
	public final com.solvaza.api.XPGPlatforms getPlatform() {
		return platform;
	}

	/** Gets the platform this score was generated on. */
	public final void setPlatform(com.solvaza.api.XPGPlatforms platform) {
		this.platform = platform;
	}

	/** Gets the type of score being submitted. */
	public final com.solvaza.api.XPGScoreType getScoreType() {
		return scoreType;
	}

	/** Gets the type of score being submitted. */
	public final void setScoreType(com.solvaza.api.XPGScoreType scoreType) {
		this.scoreType = scoreType;
	}

	/** Gets the score being submitted. */
	public final Double getScoreValue() {
		// Always a Double whatever scoreType is; scoreType only says how the value is treated.
		return scoreValue;
	}

	/** Gets the score being submitted. */
	public final void setScoreValue(Double scoreValue) {
		this.scoreValue = scoreValue;
	}

	/** Gets the secret key for this score submission. */
	public final String getSecretKey() {
		// Carried in the body, separate from the key XPGHttpConnector puts in the request header.
		return secretKey;
	}

	/** Gets the secret key for this score submission. */
	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/** Gets the username for this score. */
	public final String getUserName() {
		return userName;
	}

	/** Gets the username for this score. */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/** Gets meta data for the score */
	public final byte[] getMetaData() {
		// Returns the stored array itself, not a copy.
		return metaData;
	}

	/** Gets meta data for the score */
	public final void setMetaData(byte[] metaData) {
		// Keeps the caller's array by reference.
		this.metaData = metaData;
	}
}
