package com.solvaza.api;

import java.util.Hashtable;

/**
 * Feature flags that can be enabled on games
 * registered with XPG Live.
 *
 */
public enum XPGGameFeature 
{
  /**
   * Apart from Invalid the values are powers of two, so they read as bit flags. lookup maps only
   * single flags: a combined value such as 6 returns null.
   */
  Invalid(0),
  /**
   * Enable leaderboards for the current
   * registered game.
   */
  Leaderboards(2),

  /**
   * Enable achievements for the current
   * registered game.
   */
  Achievements(4),

  /**
   * Enable announcements for the current
   * registered game.
   */
  Announcements(8),

  /**
   * Enable cloud storage for the current
   * registered game.
   */
  CloudStore(16);
  
  private static Hashtable<Integer, XPGGameFeature> lookupTable = new Hashtable<Integer, XPGGameFeature>();
  
  static 
  {
    for (XPGGameFeature s : XPGGameFeature.values()) {
      lookupTable.put(new Integer(s.getValue()), s);
    }
  }
  
  public static XPGGameFeature lookup(int value) {
    return lookupTable.get(new Integer(value));
  }
  
  private final Integer value;
  
  private XPGGameFeature(int value) {
    this.value = new Integer(value);
  }
  
  public final int getValue() {
    return value;
  }
}
