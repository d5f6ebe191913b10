package com.solvaza.api;

import android.os.Handler;

/**
 * Abstract handler for invoking user generated callback objects.
 *
 */
public abstract class XPGAPICallbackBase extends Handler 
{
  /**
   * Called when an error occurs during an API call. The default implementation passes
   * the exception on to {@code XPGAPI.Instance.throwError}.
   * 
   * @param ex		The exception to handle.
   */
  public void gotError(Exception ex)
  {
    // Errors are passed on unless a subclass overrides this method.
    XPGAPI.Instance.throwError(ex);
  }
  
  /**
   * Each subclass either calls its user callback directly or posts through this handler, as
   * isUiThread selects.
   */
  protected abstract void invoke(XPGAPIResponse response, boolean isUiThread);
}
