/*
 * Checked exception for XPG Live API errors that carries the failing request, a numeric code and a
 * source label; only code in the package can create one, because the constructors are protected.
 * Four shared instances cover common preconditions (no network, no game, no user, anonymous user).
 * Each has a code from 80000 upward and a null request, and the static getters return the same
 * objects every time.
 */
package com.solvaza.api;

/**
 * Thrown when an XPG Live API error occurs.
 * 
 */
public final class XPGException extends Exception 
{
  private XPGAPIRequest request;

  /**
   * The request associated with this Exception.
   */
  public final XPGAPIRequest getRequest() {
    return request;
  }
  
  private int xpgCode;

  /**
   * The XPG error code associated with this exception.
   */
  public final int getXPGCode() {
    return xpgCode;
  }
  
  private String xpgSource;
  
  /**
   * The source of the error that occurred.
   */
  public final String getXPGSource() {
    return xpgSource;
  }
  
  /**
   * Leaves xpgCode at 0 and request and source null.
   */
  protected XPGException(String message) {
    super(message);
  }
  
  protected XPGException(String message, XPGAPIRequest request) {
    super(message);
    this.request = request;
  }
  
  /**
   * xpgCode stays 0 when no code is given.
   */
  protected XPGException(String message, String source, XPGAPIRequest request) {
    super(message);
    this.request = request;
    this.xpgSource = source;
  }

  protected XPGException(String message, String source, int xpgCode, XPGAPIRequest request) {
    super(message);
    this.xpgCode = xpgCode;
    this.request = request;
    this.xpgSource = source;
  }
  
  //----------------------------------------------------------

  private static final XPGException exNoNet = 
      new XPGException("No response was received, check for a network connection.", "XPGNET", 80000, null);
  
  private static final XPGException exNoGame = 
      new XPGException("The game must be initialized before you can to do that.", "XPGAPI", 80001, null);
  
  private static final XPGException exNoUser = 
      new XPGException("Oops, you have to be logged in to do that.", "XPGAPI", 80002, null);
  
  private static final XPGException exAnonUser = 
      new XPGException("Oops, you can't do that as an anonymous user.", "XPGAPI", 80003, null);

  /**
   * Returns the shared instance, so its stack trace is the one captured when the class loaded, not
   * at the throw site.
   */
  protected static XPGException getExNoNet() {
    return exNoNet;
  }
  
  protected static XPGException getExNoGame() {
    return exNoGame;
  }
  
  protected static XPGException getExNoUser() {
    return exNoUser;
  }
  
  protected static XPGException getExAnonUser() {
    return exAnonUser;
  }
}
