package com.valtevio.rhsdk.umeng;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valtevio.rhsdk.umeng";
  public static final String BUILD_TYPE = "release";
}
