package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Stand-in for the channel SDK's logger: writes to the Android log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
