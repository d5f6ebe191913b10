/*
 * Mutable record of one user's standing on one leaderboard: identifying slug and tag, display name
 * and image, the rank and the score. Every field starts as null and is set only through its
 * setter.
 */
package com.solvaza.api;

public final class XPGUserRankInfo implements ISupportBinary 
{
	private String leaderboardSlug;

	public final String getLeaderboardSlug()
	{
		return leaderboardSlug;
	}

	public final void setLeaderboardSlug(String value)
	{
		leaderboardSlug = value;
	}
	private String leaderboardTag;

	public final String getLeaderboardTag()
	{
		return leaderboardTag;
	}

	public final void setLeaderboardTag(String value)
	{
		leaderboardTag = value;
	}
	/**
	 * An Integer wrapper, so an unset rank is null, and unboxing it throws NullPointerException.
	 */
	private Integer userRank;

	public final Integer getUserRank()
	{
		return userRank;
	}

	public final void setUserRank(Integer value)
	{
		userRank = value;
	}
	/**
	 * Kept as a Double, so a score set with a fraction keeps it; null until set.
	 */
	private Double userScore;

	public final Double getUserScore()
	{
		return userScore;
	}

	public final void setUserScore(Double value)
	{
		userScore = value;
	}
	private String leaderboardImage;

	public final String getLeaderboardImage()
	{
		return leaderboardImage;
	}

	public final void setLeaderboardImage(String value)
	{
		leaderboardImage = value;
	}
	private String leaderboardName;

	public final String getLeaderboardName()
	{
		return leaderboardName;
	}

	public final void setLeaderboardName(String value)
	{
		leaderboardName = value;
	}
}
