/*
 * Sends diagnostic messages to Android Log at info, warning, error and debug levels. Every method
 * first checks AppConfig's debug-mode flag and logs nothing when it is off. The flag is read on
 * each call, so a change takes effect at once. Each call passes a decoded tag, and the WithTag
 * variants join the caller's label and object with a decoded separator.
 */
package com.ralnevan.insight.util;

import android.util.Log;

import com.ralnevan.insight.AppConfig;
import com.common.decrypt_string;

public final class DebugLog {
    public static void logInfo(Object obj) {
        if (AppConfig.getConfig().isDebugMode()) {
            // String.valueOf turns a null object into the text "null" instead of throwing.
            Log.i(decrypt_string.decrypt(new int[]{61458, 124, 98, 102, 122}), String.valueOf(obj));
        }
    }

    public static void logWarning(String str) {
        if (AppConfig.getConfig().isDebugMode()) {
            Log.w(decrypt_string.decrypt(new int[]{40587, 229, 251, 255, 227}), str);
        }
    }

    public static void logInfoWithTag(String str, Object obj) {
        if (AppConfig.getConfig().isDebugMode()) {
            // String concatenation prints a null obj as "null".
            Log.i(decrypt_string.decrypt(new int[]{11496, 134, 152, 156, 128}), str + decrypt_string.decrypt(new int[]{17922, 34}) + obj);
        }
    }

    public static void logErrorWithTag(String str, Object obj, Throwable th) {
        if (AppConfig.getConfig().isDebugMode()) {
            // Passing the throwable to Log.e makes its stack trace follow the message.
            Log.e(decrypt_string.decrypt(new int[]{10295, 89, 71, 67, 95}), str + decrypt_string.decrypt(new int[]{30040, 120}) + obj, th);
        }
    }

    public static void logErrorWithThrowable(String str, Throwable th) {
        if (AppConfig.getConfig().isDebugMode()) {
            // A fixed decoded suffix is appended after the caller's text.
            Log.e(decrypt_string.decrypt(new int[]{2043, 149, 139, 143, 147}), str + decrypt_string.decrypt(new int[]{7770, 122, 20, 10, 14, 18, 122, 25, 59, 46, 57, 50, 122, 31, 40, 40, 53, 40}), th);
        }
    }

    public static void logErrorStack(Throwable th) {
        if (AppConfig.getConfig().isDebugMode()) {
            // Only a fixed message is logged, so any context must come from the throwable's stack
            // trace.
            Log.e(decrypt_string.decrypt(new int[]{43603, 61, 35, 39, 59}), decrypt_string.decrypt(new int[]{26678, 120, 102, 98, 126, 22, 117, 87, 66, 85, 94, 22, 115, 68, 68, 89, 68}), th);
        }
    }

    public static void logDebug(Object obj) {
        if (AppConfig.getConfig().isDebugMode()) {
            Log.d(decrypt_string.decrypt(new int[]{55252, 186, 164, 160, 188}), String.valueOf(obj));
        }
    }

    public static void logWarningStack(Throwable th) {
        if (AppConfig.getConfig().isDebugMode()) {
            // Warning-level counterpart of logErrorStack, with the same fixed-message pattern.
            Log.w(decrypt_string.decrypt(new int[]{18982, 72, 86, 82, 78}), decrypt_string.decrypt(new int[]{63095, 57, 39, 35, 63, 87, 52, 22, 3, 20, 31, 87, 50, 5, 5, 24, 5}), th);
        }
    }
}
