package com.solvaza.api;

import java.util.ArrayList;

/**
 * Represents the complete state of the XPG Live API.
 * 
 */
public final class XPGAPIStateInfo implements ISupportBinary
{
  /**
   * The list is stored and returned by reference, so changes a caller makes to it are seen here.
   */
  private ArrayList<XPGUserInfo> allUsers;

  /**
   * The complete list of all users. The {@link #getCurrentUserIndex() current index} is
   * used to denote the active index. 
   */
  public final ArrayList<XPGUserInfo> getAllUsers() {
    return allUsers;
  }
  public final void setAllUsers(ArrayList<XPGUserInfo> value) {
    allUsers = value;
  }

  private XPGGameInfo currentGame;

  /**
   * The current {@link XPGGameInfo game} in use.
   */
  public final XPGGameInfo getCurrentGame() {
    return currentGame;
  }
  public final void setCurrentGame(XPGGameInfo value) {
    currentGame = value;
  }
  
  /**
   * Index into allUsers. Nothing here keeps it within the list's size or updates it when the list
   * changes.
   */
  private Integer currentUserIndex;

  /**
   * The index of the current {@link XPGUserInfo user} in use.
   */
  public final Integer getCurrentUserIndex() {
    return currentUserIndex;
  }
  public final void setCurrentUserIndex(Integer value) {
    currentUserIndex = value;
  }

  private Long lastLeaderboardTick;

  /**
   * The last processed leaderboard entry tick.
   */
  public final Long getLastLeaderboardTick() {
    return lastLeaderboardTick;
  }
  public final void setLastLeaderboardTick(Long value) {
    lastLeaderboardTick = value;
  }
  
  private String secretKey;

  /**
   * The secret key used for encrypted request authentication.
   */
  public final String getSecretKey() {
    return secretKey;
  }
  public final void setSecretKey(String value) {
    secretKey = value;
  }
  

  /**
   * Boxed, so null is possible and differs from false; callers unboxing it must allow for null.
   */
  private Boolean useUIThreadEvents;

  /**
   * Enable invoking of user defined events on the ui thread.
   */
  public final Boolean getUseUIThreadEvents() {
    return useUIThreadEvents;
  }
  public final void setUseUIThreadEvents(Boolean value) {
    useUIThreadEvents = value;
  }
}
