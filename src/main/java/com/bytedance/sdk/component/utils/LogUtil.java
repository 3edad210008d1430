package com.bytedance.sdk.component.utils;

/**
 * Logger2 under the name the crash and debug checks import; openDebug turns on its debug mode.
 */
public class LogUtil extends Logger2 {
    public static void openDebug() {
        setDebug(true);
    }
}
