package com.valtevio.ydtxcore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valtevio.ydtxcore";
  public static final String BUILD_TYPE = "release";
}
