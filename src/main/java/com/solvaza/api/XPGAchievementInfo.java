package com.solvaza.api;

import java.util.Date;

/**
 * Represents a defined game achievement.
 * 
 */
public final class XPGAchievementInfo implements ISupportBinary 
{
  private String achievementSlug;

  /**
   * The achievement slug.
   */
  public final String getAchievementSlug() {
    return achievementSlug;
  }
  public final void setAchievementSlug(String value) {
    achievementSlug = value;
  }
  
  /**
   * XPGAwardInfo.getAchievementTag refers to an achievement by this value.
   */
  private String achievementTag;

  /**
   * The achievement tag, an identifier for this achievement.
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
  private Boolean isHidden;

  /**
   * Whether the achievement should be hidden from presentation in
   * the UI.
   */
  public final Boolean getIsHidden() {
    return isHidden;
  }
  public final void setIsHidden(Boolean value) {
    isHidden = value;
  }

  /**
   * Null until set.
   */
  private Integer pointValue;

  /**
   * The point value of the achievement.
   */
  public final Integer getPointValue() {
    return pointValue;
  }
  public final void setPointValue(Integer value) {
    pointValue = value;
  }
  
  /**
   * The array is stored and returned by reference, so a caller that changes its contents changes
   * this achievement's meta data.
   */
  private byte[] metaData;

  /**
   * Any associated meta data for the achievement.
   */
  public final byte[] getMetaData() {
    return metaData;
  }
  public final void setMetaData(byte[] value) {
    metaData = value;
  }
  
  /**
   * Date is mutable and kept by reference, so the same holds as for metaData.
   */
  private Date recordDateTime;

  /**
   * The record date of this achievement.
   */
  public final Date getRecordDateTime() {
    return recordDateTime;
  }
  public final void setRecordDateTime(Date value) {
    recordDateTime = value;
  }
  
  /**
   * The two descriptions are separate fields. The "before" and "after" image fields likewise hold
   * one value each.
   */
  private String descriptionAfter;
  
  /**
   * The description for an achievement after it has been awarded.
   */
  public final String getDescriptionAfter() {
    return descriptionAfter;
  }
  public final void setDescriptionAfter(String value) {
    descriptionAfter = value;
  }

  private String descriptionBefore;

  /**
   * The description for an achievement before it has been awarded.
   */
  public final String getDescriptionBefore() {
    return descriptionBefore;
  }
  public final void setDescriptionBefore(String value) {
    descriptionBefore = value;
  }
  
  private String displayImageAfter;

  /**
   * The image for an achievement after it has been awarded.
   */
  public final String getDisplayImageAfter() {
    return displayImageAfter;
  }
  public final void setDisplayImageAfter(String value) {
    displayImageAfter = value;
  }
  
  private String displayImageBefore;

  /**
   * The image for an achievement before it has been awarded.
   */
  public final String getDisplayImageBefore() {
    return displayImageBefore;
  }
  public final void setDisplayImageBefore(String value) {
    displayImageBefore = value;
  }
  
  private String displayName;

  /**
   * The display name of the achievement.
   */
  public final String getDisplayName() {
    return displayName;
  }
  public final void setDisplayName(String value) {
    displayName = value;
  }
}
