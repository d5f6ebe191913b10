package com.solvaza.api;

/**
 * Represents the response to a request to the XPG Live Servers.
 * 
 */
public final class XPGAPIResponse extends XPGAPIResponseGeneric<Object>
{
  /**
   * These fields hide those of the superclass. Because every accessor is overridden, the inherited
   * fields stay unset on an XPGAPIResponse.
   */
  private Object body;

  /**
   * The body of the response. The body will depend on the
   * {@link XPGAPIResponse#getRequestType() request type}.
   * 
   * @return			The response body.
   */
  @Override
  public final Object getBody() {
    return body;
  }
  @Override
  public final void setBody(Object value) {
    body = value;
  }

  /**
   * Null until set, which differs from false; callers unboxing it must allow for null.
   */
  private Boolean failed;

  /**
   * Indicates whether a request failed.
   * 
   * @return			true if failed, else false.
   */
  @Override
  public final Boolean getFailed() {
    return failed;
  }
  @Override
  public final void setFailed(Boolean value) {
    failed = value;
  }

  /**
   * May be null or empty, so callers must check before using it.
   */
  private String message;
  
  /**
   * The server message generated during request submission. This value
   * may be null or empty.
   * 
   * @return			The server response message.
   */
  @Override
  public final String getMessage() {
    return message;
  }
  @Override
  public final void setMessage(String value) {
    message = value;
  }

  private XPGRequestType requestType;

  /**
   * The requested operation that completed.
   * 
   * @return			The request type associated with the response.
   */
  @Override
  public final XPGRequestType getRequestType() {
    return requestType;
  }
  @Override
  public final void setRequestType(XPGRequestType value) {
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
  @Override
  public final Integer getResult() {
    return result;
  }
  @Override
  public final void setResult(Integer value) {
    result = value;
  }
}
