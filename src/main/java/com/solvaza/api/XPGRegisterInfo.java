package com.solvaza.api;

/**
 * An object encapusulating all the information for a Register request.
 */
public final class XPGRegisterInfo implements ISupportBinary {
	/**
	 * Body of a Register request; all four fields start null and nothing here checks their format.
	 */
	public XPGRegisterInfo() {
	}

	/** Gets the e-mail address for the account. */
	private String emailAddress;

	/**
	 * Gets the e-mail address for the account.
	 * 
	 * @return
	 */
	public final String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * Gets the e-mail address for the account.
	 * 
	 * @param emailAddress
	 */
	public final void setEmailAddress(String emailAddress) {
		// Stored exactly as given; no trimming or validation happens here.
		this.emailAddress = emailAddress;
	}

	/** Gets the initial password for the account. */
	private String password;

	/**
	 * Gets the initial password for the account.
	 * 
	 * @return
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * Gets the initial password for the account.
	 * 
	 * @param password
	 */
	public final void setPassword(String password) {
		this.password = password;
	}

	/** Gets the username for the account. */
	private String username;

	/**
	 * Gets the username for the account.
	 * 
	 * @return
	 */
	public final String getUsername() {
		return username;
	}

	/**
	 * Gets the username for the account.
	 * 
	 * @param username
	 */
	public final void setUsername(String username) {
		this.username = username;
	}

	/** Gets the device identifier. */
	private String deviceId;

	/**
	 * Gets the device identifier.
	 * 
	 * @return
	 */
	public final String getDeviceId() {
		// Also present in XPGInitInfo; the two are plain Strings set separately.
		return deviceId;
	}

	/**
	 * Gets the device identifier.
	 * 
	 * @param deviceId
	 */
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
