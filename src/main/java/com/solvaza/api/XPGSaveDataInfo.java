package com.solvaza.api;

/**
 *  An object encapsulating all the information required to get and set data on an API resource.
 */
public final class XPGSaveDataInfo implements ISupportBinary {
	/**
	 * userName and secretKey apply only when the resource is filtered to a player; every field
	 * starts null.
	 */
	public XPGSaveDataInfo() {
	}

	/** Username for the player who owns the resource if filtered to a player */
	private String userName;

	/**
	 *  Username for the player who owns the resource if filtered to a player
	 * @return
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 *  Username for the player who owns the resource if filtered to a player
	 * @param userName
	 */
	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/**  Secret key for the player who owns the resource if filtered to a player */
	private String secretKey;

	/**  Secret key for the player who owns the resource if filtered to a player
	 * @return
	 */
	public final String getSecretKey() {
		return secretKey;
	}

	/**  Secret key for the player who owns the resource if filtered to a player
	 * @param secretKey
	 */
	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/** The identifier of the resource */
	private String resourceId;

	/** The identifier of the resource
	 * @return
	 */
	public final String getResourceId() {
		return resourceId;
	}

	/** The identifier of the resource
	 * @param resourceId
	 */
	public final void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/** The raw data of the resource */
	private byte[] resourceData;

	/** The raw data of the resource
	 * @return
	 */
	public final byte[] getResourceData() {
		// Returns the stored array itself, not a copy.
		return resourceData;
	}

	/** The raw data of the resource
	 * @param resourceData
	 */
	public final void setResourceData(byte[] resourceData) {
		// Keeps the caller's array, so later writes by the caller change the stored data.
		this.resourceData = resourceData;
	}
}
