package com.solvaza.api;

import java.util.ArrayList;

/**
 *  Encapsulates the results of getting multiple scores.
 */
public final class XPGScoresResultInfo implements ISupportBinary {
	
	/**
	 * One page of scores for leaderboardTag; totalCount counts every score for the tag, not just
	 * this page.
	 */
	public XPGScoresResultInfo() {
	}

	/** Gets the tag of the leaderboard that's being returned. */
	private String leaderboardTag;

	/** Gets the tag of the leaderboard that's being returned.
	 * @return
	 */
	public final String getLeaderboardTag() {
		return leaderboardTag;
	}

	/** Gets the tag of the leaderboard that's being returned.
	 * @param value
	 */
	public final void setLeaderboardTag(String value) {
		this.leaderboardTag = value;
	}

	/** Gets the next offset to retrieve additional scores. */
	private Long nextOffset;

	/** Gets the next offset to retrieve additional scores.
	 * @return
	 */
	public final Long getNextOffset() {
		// The offset to ask for to get the following scores; may be null.
		return nextOffset;
	}

	/** Gets the next offset to retrieve additional scores.
	 * @param value
	 */
	public final void setNextOffset(Long value) {
		this.nextOffset = value;
	}

	/** Get scores for the requested leaderboard. */
	private ArrayList<XPGLeaderboardScoreInfo> scores;

	/** Get scores for the requested leaderboard.
	 * @return
	 */
	public final ArrayList<XPGLeaderboardScoreInfo> getScores() {
		// Returns the stored list itself, so edits made through it change this result.
		return scores;
	}

	/** Get scores for the requested leaderboard.
	 * @param value
	 */
	public final void setScores(ArrayList<XPGLeaderboardScoreInfo> value) {
		this.scores = value;
	}

	/** Gets the total count of scores available for this tag. */
	private Long totalCount;

	/** Gets the total count of scores available for this tag.
	 * @return
	 */
	public final Long getTotalCount() {
		return totalCount;
	}

	/** Gets the total count of scores available for this tag.
	 * @param value
	 */
	public final void setTotalCount(Long value) {
		this.totalCount = value;
	}
}
