package com.solvaza.api;

/**
 * Represents the response to a request to the XPG Live Servers.
 * 
 *
 * @param <TBody>		The generic body type that will be returned with this response body.
 */
public class XPGAPIResponseGeneric<TBody> implements ISupportBinary 
{
  /**
   * TBody is checked only at compile time; nothing checks at run time that the stored body matches
   * it.
   */
  private TBody body;

  /**
   * The body of the response. The body will depend on the
   * {@link XPGAPIResponseGeneric#getRequestType() request type}.
   *
   * @return			The response body.
   */
  public TBody getBody() {
    return body;
  }
  public void setBody(TBody value) {
    body = value;
  }

  /**
   * Null until set, which differs from false; unboxing an unset value throws NullPointerException.
   */
  private Boolean failed;

  /**
   * Indicates whether a request failed.
   *
   * @return			true if failed, else false.
   */
  public Boolean getFailed() {
    return failed;
  }
  public void setFailed(Boolean value) {
    failed = value;
  }

  private String message;
  
  /**
   * The server message generated during request submission. This value
   * may be null or empty.
   *
   * @return			The server response message.
   */
  public String getMessage() {
    return message;
  }
  public void setMessage(String value) {
    message = value;
  }

  /**
   * Null until set.
   */
  private XPGRequestType requestType;

  /**
   * The requested operation that completed.
   *
   * @return			The request type associated with the response.
   */
  public XPGRequestType getRequestType() {
    return requestType;
  }
  public void setRequestType(XPGRequestType value) {
    requestType = value;
  }
  
  /**
   * Null until setResult is called.
   */
  private Integer result;

  /**
   * The result code of the request.
   *
   * @return			The result code of this response.
   */
  public Integer getResult() {
    return result;
  }
  public void setResult(Integer value) {
    result = value;
  }
}
