/*
 * Writes to the Android log only while a level is set; any non-null level turns on every method,
 * and setting null turns them off again.
 */
package com.bytedance.sdk.component.diagnostics;

import android.util.Log;

/**
 * The network component's log: silent until a level is set.
 */
public class DebugLog {
    public enum Level {
        DEBUG
    }

    /**
     * Volatile, so a level set on one thread reaches the threads that log.
     */
    private static volatile Level level;

    public static void setLevel(Level level) {
        DebugLog.level = level;
    }

    public static void log(String tag, String msg) {
        if (level != null) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level != null) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level != null) {
            Log.i(tag, msg);
        }
    }

    /**
     * Logs at info priority, under the same level check as info.
     */
    public static void logEvent(String tag, String msg) {
        info(tag, msg);
    }
}
