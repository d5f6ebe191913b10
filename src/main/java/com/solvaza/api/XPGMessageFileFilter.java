package com.solvaza.api;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only files ending in ".msg".
 */
final class XPGMessageFileFilter implements FilenameFilter
{
  @Override
  public final boolean accept(File dir, String filename) {
    // The match is case-sensitive, so ".MSG" is rejected. The directory is not consulted.
    return filename.endsWith(".msg");
  }
}
