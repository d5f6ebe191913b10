/*
 * Sorts leaderboard scores from lowest to highest.
 */
package com.solvaza.api;

import java.util.Comparator;

public class XPGComparatorScoreAsc implements Comparator<XPGLeaderboardScoreInfo> 
{
  @Override
  public int compare(XPGLeaderboardScoreInfo lhs, XPGLeaderboardScoreInfo rhs)
  {
    // A negative difference puts lhs first; scores 30 and 50 give -20, so 30 sorts first.
    return (int)(lhs.getUserScore() - rhs.getUserScore());
  }
}
