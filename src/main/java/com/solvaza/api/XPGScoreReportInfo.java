package com.solvaza.api;

/**
 * Arguments for a score report request.
 */
public final class XPGScoreReportInfo implements ISupportBinary {
	/**
	 * Report filters; every field starts null, so the Long and Boolean fields need a null check
	 * before unboxing.
	 */
	public XPGScoreReportInfo() {
	}

	/** Gets whether or not to return just the user's best scores per leaderboard. */
	private Boolean bestScores;

	/**
	 * Gets whether or not to return just the user's best scores per leaderboard.
	 * 
	 * @return
	 */
	public final Boolean getBestScores() {
		// Null is distinct from false here.
		return bestScores;
	}

	/**
	 * Gets whether or not to return just the user's best scores per leaderboard.
	 * 
	 * @param bestScores
	 */
	public final void setBestScores(Boolean bestScores) {
		this.bestScores = bestScores;
	}

	/**
	 * Gets the leaderboard tag to filter results to.
	 */
	private String leaderboardTag;

	/**
	 * Gets the leaderboard tag to filter results to.
	 * 
	 * @return
	 */
	public final String getLeaderboardTag() {
		return leaderboardTag;
	}

	/**
	 * Gets the leaderboard tag to filter results to.
	 * 
	 * @param leaderboardTag
	 */
	public final void setLeaderboardTag(String leaderboardTag) {
		this.leaderboardTag = leaderboardTag;
	}

	/** Gets the offset of the report. */
	private Long offset;

	/**
	 * Gets the offset of the report.
	 * 
	 * @return
	 */
	public final Long getOffset() {
		// offset and period are both Long values with no unit defined in this class.
		return offset;
	}

	/**
	 * Gets the offset of the report.
	 * 
	 * @param offset
	 */
	public final void setOffset(Long offset) {
		this.offset = offset;
	}

	/** Gets the period of the report. */
	private Long period;

	/**
	 * Gets the period of the report.
	 * 
	 * @return
	 */
	public final Long getPeriod() {
		return period;
	}

	/**
	 * Gets the period of the report.
	 * 
	 * @param period
	 */
	public final void setPeriod(Long period) {
		this.period = period;
	}

	/** Gets the platform to filter the results. */
	private XPGPlatforms platform;

	/**
	 * Gets the platform to filter the results.
	 * 
	 * @return
	 */
	public final XPGPlatforms getPlatform() {
		return platform;
	}

	/**
	 * Gets the platform to filter the results.
	 * 
	 * @param platform
	 */
	public final void setPlatform(XPGPlatforms platform) {
		// Takes the enum itself; XPGPlatforms.lookup maps an integer code back to it.
		this.platform = platform;
	}

	/** Gets or sets the username of the player to report on. */
	private String userName;

	/**
	 * Gets or sets the username of the player to report on.
	 * 
	 * @return
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * Gets or sets the username of the player to report on.
	 * 
	 * @param userName
	 */
	public final void setUserName(String userName) {
		// May be left null.
		this.userName = userName;
	}
}
