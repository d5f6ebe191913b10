package com.solvaza.api;

/**
 *  Encapsulates the results of a score submission. 
 */
public final class XPGScoreResultInfo implements ISupportBinary {
	/**
	 * Both flags start null; anyScoreChanged covers every leaderboard score, userScoreChanged only
	 * the user's.
	 */
	public XPGScoreResultInfo() {
	}

	/** True if any of the leaderboard scores was updated. */
	private Boolean anyScoreChanged;

	/**
	 * True if any of the leaderboard scores was updated.
	 * 
	 * @return
	 */
	public final Boolean getAnyScoreChanged() {
		// Null is distinct from false; unboxing an unset flag throws.
		return anyScoreChanged;
	}

	/**
	 * True if any of the leaderboard scores was updated.
	 * 
	 * @param anyScoreChanged
	 */
	public final void setAnyScoreChanged(Boolean anyScoreChanged) {
		this.anyScoreChanged = anyScoreChanged;
	}

	/** True if the user's leaderboard score was updated. */
	private Boolean userScoreChanged;

	/**
	 * True if the user's leaderboard score was updated.
	 * 
	 * @return
	 */
	public final Boolean getUserScoreChanged() {
		return userScoreChanged;
	}

	/**
	 * True if the user's leaderboard score was updated.
	 * 
	 * @param userScoreChanged
	 */
	public final void setUserScoreChanged(Boolean userScoreChanged) {
		this.userScoreChanged = userScoreChanged;
	}
}
