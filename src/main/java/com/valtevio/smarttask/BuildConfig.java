package com.valtevio.smarttask;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valtevio.smarttask";
  public static final String BUILD_TYPE = "release";
}
