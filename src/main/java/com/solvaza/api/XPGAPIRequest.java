package com.solvaza.api;

/**
 * Represents a request to the XPG Live Servers.
 *
 */
public final class XPGAPIRequest implements ISupportBinary 
{
  /**
   * Stored as given; nothing here checks that the body's type matches the request type.
   */
  private Object body;
  
  /**
   * The body of the request. The request body will depend on the
   * {@link XPGAPIRequest#getRequestType() request type} provided.
   */
  public final Object getBody() {
    return body;
  }
  public final void setBody(Object value) {
    body = value;
  }
  
  private String culture;
  
  /**
   * The culture identifier requested by the client.
   */
  public final String getCulture() {
    return culture;
  }
  public final void setCulture(String value) {
    culture = value;
  }
  
  private XPGRequestType requestType;

  /**
   * The requested operation.
   */
  public final XPGRequestType getRequestType() {
    return requestType;
  }
  public final void setRequestType(XPGRequestType value) {
    requestType = value;
  }
  
  /**
   * Boxed, so null means no timestamp was set.
   */
  private Long timeStamp;

  /**
   * The client generated timestamp for the request.
   */
  public final Long getTimeStamp() {
    return timeStamp;
  }
  public final void setTimeStamp(Long value) {
    timeStamp = value;
  }
  
  /**
   * Boxed, so null means no player index was set.
   */
  private Integer playerIndex;

  /**
   * The 0 based index of the player.
   */
  public final Integer getPlayerIndex() {
    return playerIndex;
  }
  public final void setPlayerIndex(Integer value) {
    playerIndex = value;
  }
}
