package com.solvaza.api;

/**
 * An object encapsulating the information of a transaction.
 */
public final class XPGTransactionInfo implements ISupportBinary {
	/** The username for this transaction. */
	private String userName;

	/** The type of transaction. */
	private XPGTransactionType transactionType;

	/** Gets the expiration of the transaction. */
	private Double expiration;

	/** Gets the transaction identifier. */
	private String transactionId;

	/** The user key to match this transcation. */
	private String userKey;

	/**
	 * All five fields start null; nothing here checks that transactionType agrees with the others.
	 */
	public XPGTransactionInfo() {
	}

	/**
	 * The username for this transaction.
	 * 
	 * @return
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * The username for this transaction.
	 * 
	 * @param value
	 */
	public final void setUserName(String value) {
		this.userName = value;
	}

	/**
	 * The type of transaction.
	 * 
	 * @return
	 */
	public final XPGTransactionType getTransactionType() {
		// May be null, or Unknown, until a type is set.
		return transactionType;
	}

	/**
	 * The type of transaction.
	 * 
	 * @param value
	 */
	public final void setTransactionType(XPGTransactionType value) {
		this.transactionType = value;
	}

	/**
	 * Gets the expiration of the transaction.
	 * 
	 * @return
	 */
	public final Double getExpiration() {
		// A Double that may be null; unboxing it unset throws.
		return expiration;
	}

	/**
	 * Gets the expiration of the transaction.
	 * 
	 * @param value
	 */
	public final void setExpiration(Double value) {
		this.expiration = value;
	}

	/**
	 * Gets the transaction identifier.
	 * 
	 * @return
	 */
	public final String getTransactionId() {
		return transactionId;
	}

	/**
	 * Gets the transaction identifier.
	 * 
	 * @param value
	 */
	public final void setTransactionId(String value) {
		this.transactionId = value;
	}

	/**
	 * The user key to match this transcation.
	 * 
	 * @return
	 */
	public final String getUserKey() {
		// Matches this transaction to a user and is kept separate from userName.
		return userKey;
	}

	/**
	 * The user key to match this transcation.
	 * 
	 * @param value
	 */
	public final void setUserKey(String value) {
		this.userKey = value;
	}
}
