/*
 * Sends tracker log lines to android.util.Log at debug, info, warn or error level. Every alias
 * funnels into d, i, w, e or the Throwable-taking Log calls, and each one prefixes the tag through
 * buildTag.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The tracker's log. Every level goes to android.util.Log under the tracker's tag prefix. The
 * flags are read by callers to guard debug-only work; they stay off unless set.
 */
public class Logger2 {
    private static final String PREFIX = "OneTrack-";

    /**
     * No logging method here reads these flags; each one logs whatever they hold.
     */
    public static boolean enabled = false;
    public static boolean isDebug = false;
    public static boolean debugEnabled = false;
    public static boolean sReportStarted = false;
    public static boolean sImmediateUpload = false;

    /**
     * Example: tag "Upload" becomes "OneTrack-Upload", and a null tag becomes "OneTrack-null"
     * through string concatenation.
     */
    public static String buildTag(String tag) {
        return PREFIX + tag;
    }

    public static String getTag(String tag) {
        return buildTag(tag);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(buildTag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(buildTag(tag), String.valueOf(msg), t);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(buildTag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(buildTag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(buildTag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(buildTag(tag), String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Goes through error(tag, msg, t), so the throwable's stack trace is logged at error level.
     */
    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
