package com.solvaza.api;

/**
 * Represents an award of an {@link XPGAchievementInfo achievement}.
 * 
 */
public final class XPGAwardInfo implements ISupportBinary 
{
  /**
   * Matches XPGAchievementInfo.getAchievementTag of the awarded achievement.
   */
  private String achievementTag;
  
  /**
   * The {@link XPGAchievementInfo#getAchievementTag() achievement tag}
   * of the achievement awarded.
   */
  public final String getAchievementTag() {
    return achievementTag;
  }
  public final void setAchievementTag(String value) {
    achievementTag = value;
  }

  /**
   * Null until set, which differs from false.
   */
  private Boolean awarded;

  /**
   * Indicates whether the achievement was awarded to the user.
   */
  public final Boolean getAwarded() {
    return awarded;
  }
  public final void setAwarded(Boolean value) {
    awarded = value;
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
  
  /**
   * The array is stored and returned by reference, so changes a caller makes to it show here.
   */
  private byte[] metaData;
  
  /**
   * The meta data for the award
   */
  public final byte[] getMetaData() {
    return metaData;
  }
  public final void setMetaData(byte[] value) {
    metaData = value;
  }
}
