package com.solvaza.api;

/**
 *  Represents a specific score for a user.
 */
public final class XPGLeaderboardScoreInfo implements ISupportBinary {
	/** Gets the platform the score was created on. */
	private com.solvaza.api.XPGPlatforms platform;

	/** Gets the type this score should be treated as. */
	private com.solvaza.api.XPGScoreType scoreType;

	/** Gets the url to this user's image. */
	private String userImage;

	/** Gets the name of the player who owns this score. */
	private String userName;

	/** Gets whether the user is anonymous or not. */
	private Boolean isAnonymous;

	/** Gets the username that should be displayed to the end user. */
	private String userNameDisplay;

	/** Gets the rank of the user on the leaderboard. */
	private Integer userRank;

	/** Gets the score value. */
	private Double userScore;

	/** Gets the meta data of the score. */
	private byte[] metaData;

	/** Gets the date and time this score was recorded. */
	private java.util.Date recordDateTime;

	/** Gets the platform the score was created on. */
	public final com.solvaza.api.XPGPlatforms getPlatform() {
		// Every field starts null, so unboxing isAnonymous, userRank or userScore needs a null
		// check first.
		return platform;
	}

	/** Gets the platform the score was created on. */
	public final void setPlatform(com.solvaza.api.XPGPlatforms platform) {
		this.platform = platform;
	}

	/** Gets the type this score should be treated as. */
	public final com.solvaza.api.XPGScoreType getScoreType() {
		return scoreType;
	}

	/** Gets the type this score should be treated as. */
	public final void setScoreType(com.solvaza.api.XPGScoreType scoreType) {
		this.scoreType = scoreType;
	}

	/** Gets the url to this user's image. */
	public final String getUserImage() {
		return userImage;
	}

	/** Gets the url to this user's image. */
	public final void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	/** Gets the name of the player who owns this score. */
	public final String getUserName() {
		return userName;
	}

	/** Gets the name of the player who owns this score. */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/** Gets whether the user is anonymous or not. */
	public final Boolean getIsAnonymous() {
		// May be null; using it directly as a condition throws when it is unset.
		return isAnonymous;
	}

	/** Gets whether the user is anonymous or not. */
	public final void setIsAnonymous(Boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	/** Gets the username that should be displayed to the end user. */
	public final String getUserNameDisplay() {
		// Set separately from userName; one may be filled while the other is null.
		return userNameDisplay;
	}

	/** Gets the username that should be displayed to the end user. */
	public final void setUserNameDisplay(String userNameDisplay) {
		this.userNameDisplay = userNameDisplay;
	}

	/** Gets the rank of the user on the leaderboard. */
	public final Integer getUserRank() {
		return userRank;
	}

	/** Gets the rank of the user on the leaderboard. */
	public final void setUserRank(Integer userRank) {
		this.userRank = userRank;
	}

	/** Gets the score value. */
	public final Double getUserScore() {
		// Always a Double whatever scoreType says; scoreType only tells how the value is treated.
		return userScore;
	}

	/** Gets the score value. */
	public final void setUserScore(Double userScore) {
		this.userScore = userScore;
	}

	/** Gets the meta data of the score. */
	public final byte[] getMetaData() {
		// Returns the stored array itself; writes into it change this object.
		return metaData;
	}

	/** Gets the meta data of the score. */
	public final void setMetaData(byte[] metaData) {
		this.metaData = metaData;
	}

	/** Gets the date and time this score was recorded. */
	public final java.util.Date getRecordDateTime() {
		// Returns the stored mutable Date, not a copy.
		return recordDateTime;
	}

	/** Gets the date and time this score was recorded. */
	public final void setRecordDateTime(java.util.Date recordDateTime) {
		this.recordDateTime = recordDateTime;
	}
}
