/*
 * Sorts leaderboard scores from highest to lowest.
 */
package com.solvaza.api;

import java.util.Comparator;

public class XPGComparatorScoreDesc implements Comparator<XPGLeaderboardScoreInfo> 
{
  @Override
  public int compare(XPGLeaderboardScoreInfo lhs, XPGLeaderboardScoreInfo rhs)
  {
    // The operands are swapped relative to ascending order; scores 30 and 50 give 20, so 50 sorts
    // first.
    return (int)(rhs.getUserScore() - lhs.getUserScore());
  }
}
