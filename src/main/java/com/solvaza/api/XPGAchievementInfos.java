package com.solvaza.api;

import java.util.ArrayList;

/**
 * Represents a collection of {@link XPGAchievementInfo achievements} that 
 * a user has been awarded.
 * 
 */
public final class XPGAchievementInfos implements ISupportBinary 
{
  /**
   * Held by reference and null until setAchievements is called, so callers must check for null.
   */
  private ArrayList<XPGAchievementInfo> achievements;

  /**
   * The achievements the user has been awarded.
   */
  public final ArrayList<XPGAchievementInfo> getAchievements() {
    return achievements;
  }
  public final void setAchievements(ArrayList<XPGAchievementInfo> value) {
    achievements = value;
  }
}
