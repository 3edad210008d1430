package com.valtevio.oaid.buildinfo;

/**
 * 构建信息
 */
public final class BuildInfo {
    /** 包名 */
    public static final String PACKAGE_NAME = "com.valtevio.oaid.v1025";
    /** 构建类型 */
    public static final String BUILD_TYPE = "release";
    /** 调试模式 */
    public static final boolean DEBUG = false;
}
