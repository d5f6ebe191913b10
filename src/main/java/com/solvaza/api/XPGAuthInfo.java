package com.solvaza.api;

/**
 * Represents authentication information.
 * 
 */
public final class XPGAuthInfo implements ISupportBinary 
{
  /**
   * XPGAuthType.Device authenticates with this identifier alone.
   */
  private String deviceId;

  /**
   * The device identifier for the current execution environment.
   */
  public final String getDeviceId() {
    return deviceId;
  }
  public final void setDeviceId(String value) {
    deviceId = value;
  }

  private String logonName;

  /**
   * The logon name of the current user being authenticated.
   */
  public final String getLogonName() {
    return logonName;
  }
  public final void setLogonName(String value) {
    logonName = value;
  }

  /**
   * Held as given and returned unchanged.
   */
  private String password;

  /**
   * The password of the current user being authenticated.
   */
  public final String getPassword() {
    return password;
  }
  public final void setPassword(String value) {
    password = value;
  }

  /**
   * Null until set.
   */
  private XPGPlatforms platform;

  /**
   * The user selected platform.
   */
  public final XPGPlatforms getPlatform() {
    return platform;
  }
  public final void setPlatform(XPGPlatforms value) {
    platform = value;
  }
}
