package com.bytedance.sdk.openadsdk.core;

/** The SDK's build constants. */
public class SdkConstants {
    /** The SDK's version code (the files that inline it write 6430). */
    public static final int versionCode = 6430;
    /** The SDK's version name (the version code's digits), sent with answers and reports. */
    public static final String SDK_VERSION = "6.4.3.0";
}
