package com.solvaza.api;

import java.util.ArrayList;

/**
 * Represents a list of user friends.
 * 
 */
public final class XPGFriendInfos implements ISupportBinary 
{
  /**
   * Each list is null until set and is held by reference.
   */
  private ArrayList<XPGRelationshipInfo> confirmed;

  /**
   * All confirmed friends of the user.
   */
  public final ArrayList<XPGRelationshipInfo> getConfirmed() {
    return confirmed;
  }
  public final void setConfirmed(ArrayList<XPGRelationshipInfo> value) {
    confirmed = value;
  }
  
  /**
   * Incoming and outgoing are seen from the current user's side.
   */
  private ArrayList<XPGRelationshipInfo> incoming;

  /**
   * All requests from other users to the current user.
   */
  public final ArrayList<XPGRelationshipInfo> getIncoming() {
    return incoming;
  }
  public final void setIncoming(ArrayList<XPGRelationshipInfo> value) {
    incoming = value;
  }

  private ArrayList<XPGRelationshipInfo> outgoing;

  /**
   * All requests from the current user to another user.
   */
  public final ArrayList<XPGRelationshipInfo> getOutgoing() {
    return outgoing;
  }
  public final void setOutgoing(ArrayList<XPGRelationshipInfo> value) {
    outgoing = value;
  }

  /**
   * The user the three lists relate to.
   */
  private String userName;

  /**
   * The user name of the player for which the operation relates to.
   */
  public final String getUserName() {
    return userName;
  }
  public final void setUserName(String value) {
    userName = value;
  }
}
