package com.solvaza.api;

import android.content.Context;
import android.content.Intent;

/**
 * Used internally by the API to pass a callback along with an intent.
 */
public class XPGIntent<T> extends Intent {
	private XPGAPICallbackGeneric<T> callback = null;
	
	protected XPGAPICallbackGeneric<T> getCallback()
	{
		return this.callback;
	}

	public XPGIntent(Context packageContext, Class<?> cls, XPGAPICallbackGeneric<T> callback) {
		super(packageContext, cls);
		// Held as a plain field, not an extra, so Intent parceling does not carry it.
		this.callback = callback;
	}
}
