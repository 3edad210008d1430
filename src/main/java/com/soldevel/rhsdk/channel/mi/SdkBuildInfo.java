package com.soldevel.rhsdk.channel.mi;

/**
 *	Description: SDK 构建信息常量。
 */
public final class SdkBuildInfo {
	// 构建类型
	public static final String buildType = "release";
	// 包名
	public static final String packageName = "com.soldevel.rhsdk.channel.mi";
	// 调试模式标识
	public static final boolean debug = false;
	// 版本号
	public static final String version = "2.2.2.6.7";
}
