package com.solvaza.api;

import java.util.ArrayList;

/**
 *  Represents a leaderboard object.
 */
public final class XPGLeaderboardInfo implements ISupportBinary {
	/** Gets the leaderboard slug. */
	private String leaderboardSlug;

	/** Gets the leaderboard tag identifier. */
	private String leaderboardTag;

	/** Gets the ordering for returned scores (Ascending or Descending). */
	private com.solvaza.api.XPGScoreOrderType scoreOrder;

	/** Gets the type this score type should be treated as. */
	private com.solvaza.api.XPGScoreType scoreType;

	/** Gets the URL to the display image for this leaderboard. */
	private String displayImage;

	/** Gets the display name for the score. */
	private String displayName;

	/** Gets the list of scores for this leaderboard. */
	private ArrayList<com.solvaza.api.XPGLeaderboardScoreInfo> scores;

	/** Gets the leaderboard slug. */
	public final String getLeaderboardSlug() {
		// Every field is a reference with no default; enum fields stay null, not Invalid, until
		// set.
		return leaderboardSlug;
	}

	/** Gets the leaderboard slug. */
	public final void setLeaderboardSlug(String leaderboardSlug) {
		this.leaderboardSlug = leaderboardSlug;
	}

	/** Gets the leaderboard tag identifier. */
	public final String getLeaderboardTag() {
		return leaderboardTag;
	}

	/** Gets the leaderboard tag identifier. */
	public final void setLeaderboardTag(String leaderboardTag) {
		this.leaderboardTag = leaderboardTag;
	}

	/** Gets the ordering for returned scores (Ascending or Descending). */
	public final com.solvaza.api.XPGScoreOrderType getScoreOrder() {
		// XPGScoreOrderType also has Invalid, so the value is not limited to Ascending and
		// Descending.
		return scoreOrder;
	}

	/** Gets the ordering for returned scores (Ascending or Descending). */
	public final void setScoreOrder(com.solvaza.api.XPGScoreOrderType scoreOrder) {
		this.scoreOrder = scoreOrder;
	}

	/** Gets the type this score type should be treated as. */
	public final com.solvaza.api.XPGScoreType getScoreType() {
		return scoreType;
	}

	/** Gets the type this score type should be treated as. */
	public final void setScoreType(com.solvaza.api.XPGScoreType scoreType) {
		this.scoreType = scoreType;
	}

	/** Gets the URL to the display image for this leaderboard. */
	public final String getDisplayImage() {
		// Holds a URL as text; nothing here parses or checks it.
		return displayImage;
	}

	/** Gets the URL to the display image for this leaderboard. */
	public final void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}

	/** Gets the display name for the score. */
	public final String getDisplayName() {
		return displayName;
	}

	/** Gets the display name for the score. */
	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Gets the list of scores for this leaderboard. */
	public final ArrayList<com.solvaza.api.XPGLeaderboardScoreInfo> getScores() {
		// Returns the stored list itself, so changes made through it change this object; null
		// until set.
		return scores;
	}

	/** Gets the list of scores for this leaderboard. */
	public final void setScores(ArrayList<com.solvaza.api.XPGLeaderboardScoreInfo> scores) {
		// Keeps the caller's list rather than a copy.
		this.scores = scores;
	}
}
