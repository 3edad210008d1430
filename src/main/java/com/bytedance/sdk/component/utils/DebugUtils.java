package com.bytedance.sdk.component.utils;

/**
 * Debug mode of the video proxy: the SDK logger's debug mode.
 */
public class DebugUtils {
    public static boolean isDebug() {
        return Logger2.isDebug();
    }
}
