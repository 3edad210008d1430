package com.valtevio.netsdk;

/**
 * These are compile-time constants, inlined into the code that reads them. LIBRARY_PACKAGE names
 * com.valtevio.rhsdk, not this class's package.
 */
public final class SdkBuildInfo {
    public static final String VERSION_NAME = "1.0.6.1";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE = "com.valtevio.rhsdk";
    public static final boolean DEBUG = false;
}
