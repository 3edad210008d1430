/*
 * Compile-time build settings: version code 10007, build type release, debugging switched off,
 * plus flavor and suffix strings.
 */
package com.mirafen.woshi.N_NextbotsInPlayground_OPPO_M1;

/**
 * 构建配置常量。
 */
public final class BuildConstants {
    public static final int VERSION_CODE = 10007;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG_ENABLED = false;
    public static final String SUFFIX = "";
}
