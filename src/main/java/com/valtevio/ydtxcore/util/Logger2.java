/*
 * Static front end to Android logging that writes under the mutable TAG and is switched by the
 * global enabled flag. Each method returns true only when a line was written. The formatting
 * methods pass through log, which applies String.format with the US locale. The Throwable variants
 * skip formatting and log the stack trace.
 */
package com.valtevio.ydtxcore.util;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Locale;

public final class Logger2 {
    public static boolean enabled = true;
    public static String TAG = "MiniCore";

    public static boolean warn(String message, Object... args) {
        return log(Log.WARN, message, args);
    }

    public static boolean warn(Throwable throwable) {
        if (!enabled) return false;
        Log.w(TAG, throwable);
        return true;
    }

    public static boolean info(String message, Object... args) {
        return log(Log.INFO, message, args);
    }

    public static boolean error(String message, Object... args) {
        return log(Log.ERROR, message, args);
    }

    public static boolean error(String message, Throwable throwable) {
        if (!enabled) return false;
        Log.e(TAG, message, throwable);
        return true;
    }

    public static boolean debug(String message, Object... args) {
        return log(Log.DEBUG, message, args);
    }

    private static boolean log(int level, String message, Object... args) {
        if (!enabled) return false;

        // A null message becomes a constant. Formatting runs only when args are given, so a
        // message containing "%" with no args is logged as it is.
        if (message == null) {
            message = decrypt_string.decrypt(new int[]{47235, 237, 246, 239, 239});
        } else {
            if (args != null && args.length != 0) {
                message = String.format(Locale.US, message, args);
            }
        }

        switch (level) {
            case Log.ERROR:
                Log.e(TAG, message);
                return true;

            case Log.DEBUG:
                Log.d(TAG, message);
                return true;

            case Log.INFO:
                Log.i(TAG, message);
                return true;

            case Log.WARN:
                Log.w(TAG, message);
                return true;

            // Any level other than these four, such as Log.VERBOSE, logs nothing and returns
            // false.
            default:
                return false;
        }
    }

    public static boolean debugWithClass(Class<?> clazz, String message, Object... args) {
        // The simple name of the class and the message first go into a constant pattern, and log
        // then formats that result again with args.
        return log(Log.DEBUG, String.format(Locale.US, decrypt_string.decrypt(new int[]{37939, 104, 22, 64, 110, 19, 22, 64}), clazz.getSimpleName(), message), args);
    }

    public static boolean infoWithClass(Class<?> clazz, String message, Object... args) {
        return log(Log.INFO, String.format(Locale.US, decrypt_string.decrypt(new int[]{17438, 69, 59, 109, 67, 62, 59, 109}), clazz.getSimpleName(), message), args);
    }
}
