package com.solvaza.api;

/**
 *  Encapsulates the relationship between two players, or a player and a publisher.
 */
public final class XPGRelationshipInfo implements ISupportBinary {
	/**
	 * Every field starts null; relType tells whether the relationship is with a user or a
	 * publisher.
	 */
	public XPGRelationshipInfo() {
	}

	/** Gets the username that started the request. */
	private String sourceName;

	/** Gets the relationship owner username. */
	private String targetName;

	/** Gets the friendly name for the relationship. */
	private String displayName;

	/** Gets the current status of the relationship. */
	private Boolean isConfirmed;

	/** Gets the type of relationship. */
	private com.solvaza.api.XPGRelationshipType relType;

	/** Gets the image for the friend, if applicable. */
	private String displayImage;

	/**
	 * Gets the username that started the request.
	 * 
	 * @return
	 */
	public final String getSourceName() {
		// sourceName started the request and targetName owns the relationship, so the two are not
		// interchangeable.
		return sourceName;
	}

	/**
	 * Gets the username that started the request.
	 * 
	 * @param sourceName
	 */
	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * Gets the relationship owner username.
	 * 
	 * @return
	 */
	public final String getTargetName() {
		return targetName;
	}

	/**
	 * Gets the relationship owner username.
	 * 
	 * @param targetName
	 */
	public final void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/**
	 * Gets the friendly name for the relationship.
	 * 
	 * @return
	 */
	public final String getDisplayName() {
		return displayName;
	}

	/**
	 * Gets the friendly name for the relationship.
	 * 
	 * @param displayName
	 */
	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Gets the current status of the relationship.
	 * 
	 * @return
	 */
	public final Boolean getIsConfirmed() {
		// Null until set, which is distinct from false; unboxing an unset value throws.
		return isConfirmed;
	}

	/**
	 * Gets the current status of the relationship.
	 * 
	 * @param isConfirmed
	 */
	public final void setIsConfirmed(Boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	/**
	 * Gets the type of relationship.
	 * 
	 * @return
	 */
	public final com.solvaza.api.XPGRelationshipType getRelType() {
		// May be null, or Unknown, when no type is known.
		return relType;
	}

	/**
	 * Gets the type of relationship.
	 * 
	 * @param relType
	 */
	public final void setRelType(com.solvaza.api.XPGRelationshipType relType) {
		this.relType = relType;
	}

	/**
	 * Gets the image for the friend, if applicable.
	 * 
	 * @return
	 */
	public final String getDisplayImage() {
		// Filled only where applicable, so null is an expected value.
		return displayImage;
	}

	/**
	 * Gets the image for the friend, if applicable.
	 * 
	 * @param displayImage
	 */
	public final void setDisplayImage(String displayImage) {
		this.displayImage = displayImage;
	}
}
