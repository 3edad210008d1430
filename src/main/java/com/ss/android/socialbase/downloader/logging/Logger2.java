/*
 * Sends every public entry point through print. print drops messages below the volatile logLevel
 * and uses empty text for a null message and the class's simple name for a null tag. When a
 * throwable is given, it appends the stack trace before writing through Log.println. The threshold
 * is shared by all threads and can change at any time through setLogLevel.
 */
package com.ss.android.socialbase.downloader.logging;

import android.util.Log;

/**
 * The download library's logger. Messages at or above the level set by setLogLevel (an
 * android.util.Log priority, INFO until set) go to android.util.Log; lower ones are dropped.
 * Each group of callers uses its own names: d/i/w/e, debug/info/warn/error and log/logWarning/
 * logError/logFailure.
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = Logger2.class.getSimpleName();
    private static volatile int logLevel = Log.INFO;

    private Logger2() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isDebug() {
        // Log priorities rise from VERBOSE to ASSERT, so a level of DEBUG or VERBOSE counts as
        // debug and any higher level does not.
        return logLevel <= Log.DEBUG;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    private static void print(int priority, String tag, String msg, Throwable throwable) {
        // With the default INFO level, calls to d, debug and log return here without output, while
        // i, w and e still print.
        if (priority < logLevel) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }


    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }


    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        // The one overload that attaches a stack trace at DEBUG priority, so at the default INFO
        // level both the message and the trace are dropped.
        print(Log.DEBUG, tag, msg, throwable);
    }

    public static void logWarning(String tag, String msg) {
        w(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logFailure(String tag, String msg) {
        e(tag, msg);
    }
}
