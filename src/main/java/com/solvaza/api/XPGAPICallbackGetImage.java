package com.solvaza.api;

import android.os.Message;

import java.io.InputStream;

/**
 * Abstract handler for invoking user generated callback objects for GetImage commands.
 *
 */
public abstract class XPGAPICallbackGetImage extends XPGAPICallbackBase
{
  /**
   * Called when a GetImage command completes.
   * 
   * @param imageStream		The stream to read the image data from.
   */
  public abstract void gotImageData(InputStream imageStream);
    
  @Override
  public void handleMessage(Message msg)
  {
    // The object is the response body, expected to be an InputStream; null is passed through to
    // gotImageData.
    this.gotImageData((InputStream)msg.obj);
  }
  
  @Override
  protected final void invoke(XPGAPIResponse response, boolean isUiThread)
  {
    // Only the body is posted, not the whole response, so handleMessage receives the stream
    // directly.
    if (isUiThread)
      this.sendMessage(this.obtainMessage(1, response.getBody()));
    else
      this.gotImageData((InputStream)response.getBody());
  }
}
