/*
 * Wraps android.util.Log. debug, warn, info and logError print only when CrashSdkConfig.isDebug()
 * is true. nativeWarn, nativeError and nativeInfo always log, through JNIBridge.nativeLog when
 * CrashStateManager.nativeEnabled is set and through Log otherwise.
 */
package com.uc.crashsdk.util;

import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashSdkConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

/** Logging helpers; some only log in debug mode, others go through the native
    logger when it is enabled. */
public final class LogUtil {

    public static void debug(String msg) {
        if (CrashSdkConfig.isDebug()) {
            Log.d(decrypt_string.decrypt(new int[]{40554, 9, 24, 11, 25, 2, 25, 14, 1}), msg);
        }
    }

    public static void warn(String msg) {
        if (CrashSdkConfig.isDebug()) {
            Log.w(decrypt_string.decrypt(new int[]{45229, 206, 223, 204, 222, 197, 222, 201, 198}), msg);
        }
    }

    public static void nativeWarn(String tag, String msg) {
        if (CrashStateManager.nativeEnabled) {
            // 5, 6 and 4 match android.util.Log's WARN, ERROR and INFO priorities, so the native
            // logger gets the same levels as the Log fallback.
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void nativeError(String tag, String msg) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(6, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (CrashSdkConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void nativeInfo(String tag, String msg) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (CrashSdkConfig.isDebug()) {
            // A null throwable uses the two-argument overload, so no stack trace is printed.
            if (throwable == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, throwable);
            }
        }
    }
    
}
