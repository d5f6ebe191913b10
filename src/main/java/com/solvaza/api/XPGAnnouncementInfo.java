package com.solvaza.api;

import java.util.Date;

/**
 * Represents an announcement that can be added to a game.
 * 
 */
public final class XPGAnnouncementInfo implements ISupportBinary 
{
  /**
   * Both dates are kept by reference. Nothing here requires startDate to come before endDate.
   */
  private Date endDate;
  
  /**
   * The date the announcement ends.
   */
  public final Date getEndDate() {
    return endDate;
  }
  public final void setEndDate(Date value) {
    endDate = value;
  }

  private Date startDate;

  /**
   * The date this announcement starts.
   */
  public final Date getStartDate() {
    return startDate;
  }
  public final void setStartDate(Date value) {
    startDate = value;
  }

  /**
   * Null until set.
   */
  private String message;

  /**
   * The message for the announcement.
   */
  public final String getMessage() {
    return message;
  }
  public final void setMessage(String value) {
    message = value;
  }
}
