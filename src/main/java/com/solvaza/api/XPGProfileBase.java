package com.solvaza.api;

/**
 * Base type for profile data.
 */
public final class XPGProfileBase implements ISupportBinary {
}
