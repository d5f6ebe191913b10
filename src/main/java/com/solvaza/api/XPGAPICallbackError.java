/*
 * Treats the response body as an Exception and passes it to gotError, posting it to the handler's
 * thread first when isUiThread is set.
 */
package com.solvaza.api;

import android.os.Message;
import android.util.Log;

public abstract class XPGAPICallbackError extends XPGAPICallbackBase
{
  // logs the error instead of using the default handler
  @Override
  public void gotError(Exception ex)
  {
    // String.valueOf turns a null exception message into the text "null".
    Log.d("XPG Live", String.valueOf(ex.getMessage()));
  }

  @Override
  public void handleMessage(Message msg)
  {
    gotError((Exception)msg.obj);
  }
  
  @Override
  protected void invoke(XPGAPIResponse response, boolean isUiThread)
  {
    if (isUiThread)
      this.sendMessage(this.obtainMessage(1, response.getBody()));
    else
      this.gotError((Exception)response.getBody());
  }
}
