package com.solvaza.api;

/**
 * Marker interface for types that take part in the XPG Live binary data model.
 */
public interface ISupportBinary {

}
