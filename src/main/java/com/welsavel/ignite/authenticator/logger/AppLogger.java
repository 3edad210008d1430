package com.welsavel.ignite.authenticator.logger;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The authenticator's log: formatted lines to the Android log. A logger the host app sets also gets the
 * lines that go to it directly.
 */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();
    private static final String TAG = AppLogger.class.getSimpleName();

    public ILogger logger;

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object[] args) {
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
