package com.valtevio.ydtxcore.net.okhttp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.valtevio.ydtxcore.net.okhttp";
  public static final String BUILD_TYPE = "release";
}
