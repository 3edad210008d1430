/*
 * Compile-time build constants for this module: debugging off, a release build type, and its
 * package name.
 */
package com.valtevio.rhsdk.channel;

public final class ChannelConfig {
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.valtevio.rhsdk.channel";
}
