package com.solvaza.api;

import android.os.Message;

/**
 * Abstract callback handler for use with the XPG Live API.
 * 
 */
public abstract class XPGAPICallback extends XPGAPICallbackBase
{
  /**
   * Called when a response is received.
   * 
   * @param response		The XPGAPIResponse of this event.
   */
  public abstract void gotResponse(XPGAPIResponse response);
  
  /**
   * Posted responses arrive here from the handler's queue.
   */
  @Override
  public final void handleMessage(Message msg)
  {
    // A message with no object is dropped, so gotResponse never receives null by this path.
    if (msg.obj != null)
      this.gotResponse((XPGAPIResponse)msg.obj);
  }
  
  @Override
  protected final void invoke(XPGAPIResponse response, boolean isUiThread)
  {
    // When isUiThread is set, the response is posted to this handler and delivered later through
    // handleMessage; otherwise gotResponse runs on the calling thread.
    if (isUiThread)
      this.sendMessage(this.obtainMessage(1, response));
    else
      this.gotResponse(response);
  }
}
