package com.solvaza.api;

import android.os.Message;

/**
 * Abstract callback handler that returns a generic based response.
 *
 * @param <T>		The type contained in the body of the response.
 */
public abstract class XPGAPICallbackGeneric<T> extends XPGAPICallbackBase
{
  /**
   * Called when a response is received.
   * 
   * @param response		The XPGAPIResponse of this event.
   */
  public abstract void gotResponse(XPGAPIResponseGeneric<T> response);
    
  @SuppressWarnings("unchecked")
  @Override
  public final void handleMessage(Message msg)
  {
    // gotResponse receives null when the message had no object or conversion failed.
    this.gotResponse(convert(msg.obj));
  }
  
  /**
   * Copies every field of an XPGAPIResponse into a typed response. Returns null for null input, or
   * when anything in the copy throws.
   */
  protected XPGAPIResponseGeneric<T> convert(Object resp)
  {
    XPGAPIResponseGeneric<T> resp_ret = null;
    if (resp != null) try
    {
      XPGAPIResponse msg = (XPGAPIResponse)resp;

      resp_ret = new XPGAPIResponseGeneric<T>();
      resp_ret.setFailed(msg.getFailed());
      resp_ret.setMessage(msg.getMessage());
      resp_ret.setRequestType(msg.getRequestType());
      resp_ret.setResult(msg.getResult());
      
      // The cast to T is unchecked and erased, so a body of another type is not detected here; it
      // fails later where it is used as T.
      resp_ret.setBody((T)msg.getBody());
    }
    catch (Exception ex) { resp_ret = null; }
    return resp_ret;
  }
  
  @Override
  protected final void invoke(XPGAPIResponse response, boolean isUiThread)
  {
    // The raw response is posted, and conversion happens in handleMessage on the handler's thread.
    if (isUiThread)
      this.sendMessage(this.obtainMessage(1, response));
    else
      this.gotResponse(convert(response));
  }
}
