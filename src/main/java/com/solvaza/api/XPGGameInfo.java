package com.solvaza.api;

import java.util.ArrayList;

/**
 * Represents the dataset of information for a specific game.
 * 
 */
public final class XPGGameInfo implements ISupportBinary 
{
  /**
   * The lists are held by reference and are null until set, so callers must check before
   * iterating.
   */
  private ArrayList<XPGAchievementInfo> achievements;
  
  /**
   * The achievements that are present in the game.
   */
  public final ArrayList<XPGAchievementInfo> getAchievements() {
    return achievements;
  }
  public final void setAchievements(ArrayList<XPGAchievementInfo> value) {
    achievements = value;
  }
  
  private ArrayList<XPGAnnouncementInfo> announcements;

  /**
   * The announcements that are present in the game.
   */
  public final ArrayList<XPGAnnouncementInfo> getAnnouncements() {
    return announcements;
  }
  public final void setAnnouncements(ArrayList<XPGAnnouncementInfo> value) {
    announcements = value;
  }

  /**
   * Null until set.
   */
  private String gameAlias;

  /**
   * The username (or alias) of the game.
   */
  public final String getGameAlias() {
    return gameAlias;
  }
  public final void setGameAlias(String value) {
    gameAlias = value;
  }
  
  /**
   * Holds a single XPGGameFeature constant, so a combination of flags cannot be stored here. The
   * hasFeature fields are set separately, and nothing here keeps them in step with this field.
   */
  private XPGGameFeature gameFeatures;

  /**
   * The {@link XPGGameFeature feature} flags of the 
   * registered game.
   */
  public final XPGGameFeature getGameFeatures() {
    return gameFeatures;
  }
  public final void setGameFeatures(XPGGameFeature value) {
    gameFeatures = value;
  }
  
  private ArrayList<XPGLeaderboardInfo> leaderboards;

  /**
   * The leaderboards that are present in the game.
   */
  public final ArrayList<XPGLeaderboardInfo> getLeaderboards() {
    return leaderboards;
  }
  public final void setLeaderboards(ArrayList<XPGLeaderboardInfo> value) {
    leaderboards = value;
  }
  
  private String description;

  /**
   * The description of the game.
   */
  public final String getDescription() {
    return description;
  }
  public final void setDescription(String value) {
    description = value;
  }
  
  private String displayName;

  /**
   * The display name of the game.
   */
  public final String getDisplayName() {
    return displayName;
  }
  public final void setDisplayName(String value) {
    displayName = value;
  }
  
  private String gameImage;

  /**
   * The image of the game.
   */
  public final String getGameImage() {
    return gameImage;
  }
  public final void setGameImage(String value) {
    gameImage = value;
  }
  
  /**
   * Null until set, which differs from false; unboxing an unset value throws NullPointerException.
   * The same holds for the other hasFeature fields.
   */
  private Boolean hasFeatureAchievements;

  /**
   * Whether the current game has achievements.
   */
  public final Boolean getHasFeatureAchievements() {
    return hasFeatureAchievements;
  }
  public final void setHasFeatureAchievements(Boolean value) {
    hasFeatureAchievements = value;
  }
  
  private Boolean hasFeatureAnnouncements;

  /**
   * Whether the current game has announcements.
   */
  public final Boolean getHasFeatureAnnouncements() {
    return hasFeatureAnnouncements;
  }
  public final void setHasFeatureAnnouncements(Boolean value) {
    hasFeatureAnnouncements = value;
  }

  private Boolean hasFeatureCloudStore;

  /**
   * Whether the current game has cloud storage.
   */
  public final Boolean getHasFeatureCloudStore() {
    return hasFeatureCloudStore;
  }
  public final void setHasFeatureCloudStore(Boolean value) {
    hasFeatureCloudStore = value;
  }

  private Boolean hasFeatureLeaderboards;

  /**
   * Whether the current game has leaderboards.
   */
  public final Boolean getHasFeatureLeaderboards() {
    return hasFeatureLeaderboards;
  }
  public final void setHasFeatureLeaderboards(Boolean value) {
    hasFeatureLeaderboards = value;
  }
}
