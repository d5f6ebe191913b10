package com.solvaza.api;

/**
 *  An object encapsulating all the information for an Initialize request
 */
public final class XPGInitInfo implements ISupportBinary {
	/** Gets the device identifier for a registered device. */
	private String deviceId;

	/** Gets the platform of the device. */
	private com.solvaza.api.XPGPlatforms platform;

	/** Gets the secret key for this request. */
	private String secretKey;

	/**
	 * Body of Initialize requests; XPGHttpConnector also casts QuickStats bodies to this type.
	 */
	public XPGInitInfo() {
	}

	/** Gets the device identifier for a registered device. */
	public final String getDeviceId() {
		return deviceId;
	}

	/** Gets the device identifier for a registered device. */
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/** Gets the platform of the device. */
	public final com.solvaza.api.XPGPlatforms getPlatform() {
		return platform;
	}

	/** Gets the platform of the device. */
	public final void setPlatform(com.solvaza.api.XPGPlatforms platform) {
		this.platform = platform;
	}

	/** Gets the secret key for this request. */
	public final String getSecretKey() {
		// For Initialize and QuickStats requests, XPGHttpConnector puts this key in the request
		// header in place of the key held by XPGAPI.
		return secretKey;
	}

	/** Gets the secret key for this request. */
	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
