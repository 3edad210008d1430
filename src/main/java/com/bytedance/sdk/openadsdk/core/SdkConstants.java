package com.bytedance.sdk.openadsdk.core;

/** The SDK's build constants. */
public class SdkConstants {
    /** The SDK's version code (the files that inline it write 6430). */
    public static final int versionCode = 6430;
}
