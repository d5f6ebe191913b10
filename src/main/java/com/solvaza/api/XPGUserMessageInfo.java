/*
 * Mutable record of one message between two named users: body, numeric key and time. Each field is
 * null until its setter runs.
 */
package com.solvaza.api;

import java.util.Date;

public final class XPGUserMessageInfo implements ISupportBinary 
{
	private String messageBody;

	public final String getMessageBody()
	{
		return messageBody;
	}

	public final void setMessageBody(String value)
	{
		messageBody = value;
	}
	/**
	 * A Long wrapper, so an unset key is null and cannot be unboxed.
	 */
	private Long messageKey;

	public final Long getMessageKey()
	{
		return messageKey;
	}

	public final void setMessageKey(Long value)
	{
		messageKey = value;
	}
	/**
	 * Date is mutable, and the getter hands back the stored instance, so changing it alters this
	 * message's time.
	 */
	private Date messageTime;

	public final Date getMessageTime()
	{
		return messageTime;
	}

	public final void setMessageTime(Date value)
	{
		messageTime = value;
	}
	private String recipientName;

	public final String getRecipientName()
	{
		return recipientName;
	}

	public final void setRecipientName(String value)
	{
		recipientName = value;
	}
	private String senderName;

	public final String getSenderName()
	{
		return senderName;
	}

	public final void setSenderName(String value)
	{
		senderName = value;
	}
}
