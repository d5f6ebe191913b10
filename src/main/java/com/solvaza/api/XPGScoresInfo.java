package com.solvaza.api;

/**
 * Arguments for getting the scores of a leaderboard.
 */
public final class XPGScoresInfo implements ISupportBinary {
	/**
	 * Arguments for one page of a leaderboard's scores; offset may be null and has no default
	 * here.
	 */
	public XPGScoresInfo() {
	}

	/**
	 * Gets or sets the leaderboard tag to use when getting scores
	 */
	private String leaderboardTag;

	public final String getLeaderboardTag() {
		return leaderboardTag;
	}

	public final void setLeaderboardTag(String leaderboardTag) {
		this.leaderboardTag = leaderboardTag;
	}

	/**
	 * Gets or sets the offset into the scores.
	 */
	private Long offset;

	public final Long getOffset() {
		return offset;
	}

	public final void setOffset(Long offset) {
		this.offset = offset;
	}

	/** Gets the secret key for this request. */
	private String secretKey;

	public final String getSecretKey() {
		return secretKey;
	}

	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
