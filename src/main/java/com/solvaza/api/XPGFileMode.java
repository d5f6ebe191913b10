/*
 * Maps file modes to the integer codes 1 to 6 and back; lookup resolves a code through a table
 * filled once when the enum loads.
 */
package com.solvaza.api;

import java.util.Hashtable;

/**
 * The file mode to use when opening a file.
 * 
 */
public enum XPGFileMode 
{
  CreateNew(1),

  Create(2),

  Open(3),

  OpenOrCreate(4),

  Truncate(5),

  Append(6);

  private static Hashtable<Integer, XPGFileMode> lookupTable = new Hashtable<Integer, XPGFileMode>();
  
  static 
  {
    for (XPGFileMode s : XPGFileMode.values()) {
      lookupTable.put(new Integer(s.getValue()), s);
    }
  }
  
  /**
   * Returns null for a code with no constant, such as 0 or 7.
   */
  public static XPGFileMode lookup(int value) {
    return lookupTable.get(new Integer(value));
  }
  
  private final Integer value;
  
  private XPGFileMode(int value) {
    this.value = new Integer(value);
  }
  
  public final int getValue() {
    return value;
  }
}
