package com.solvaza.api;

import java.util.Hashtable;

/**
 * Describes the different
 * supported authentication mechanisms.
 * 
 */
public enum XPGAuthType 
{
  /**
   * Code 0 marks no valid mechanism.
   */
  Invalid(0),
  /**
   * Authenticates using a XPG Live user 
   * identifier and password.
   */
  XPG(1),
  
  /**
   * Authenticates using a Facebook access
   * token.
   */
  Facebook(2),
  
  /**
   * Authenticates using Twitter access
   * tokens.
   */
  Twitter(3),
  
  /**
   * Authenticates using just a device identifier.
   */
  Device(4);

  /**
   * Filled once in the static block from values(), so each code maps to one constant.
   */
  private static Hashtable<Integer, XPGAuthType> lookupTable = new Hashtable<Integer, XPGAuthType>();
  
  static 
  {
    for (XPGAuthType s : XPGAuthType.values()) {
      lookupTable.put(new Integer(s.getValue()), s);
    }
  }
  
  /**
   * Returns null for a code with no constant, such as 7.
   */
  public static XPGAuthType lookup(int value) {
    return lookupTable.get(new Integer(value));
  }
	
  private final Integer value;
	
  private XPGAuthType(int value) {
    this.value = new Integer(value);
  }
	
  /**
   * Unboxes the stored Integer.
   */
  public final int getValue() {
    return value;
  }
}
