/*
 * Every public method here picks a priority and passes to write, which prints to logcat and then
 * to the optional listener. The debug flag is only stored and read back; write does not check it,
 * so lines go out whatever its value. The Object-varargs overloads join their parts through join
 * before writing.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * The SDK's static logger. Lines go to android.util.Log and to the listener, if one is set.
 * Several parts stand as one message joined from their string values.
 */
public class Logger2 {

    /**
     * Told of every line that is logged.
     */
    public interface LogListener {
        /**
         * Gets the tag as the caller gave it, possibly null, and the message with any stack trace
         * already appended.
         */
        void onLog(int priority, String tag, String message);
    }

    private static volatile boolean debug;
    private static volatile LogListener listener;

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    /**
     * Package-private, so only classes in this package, such as LogUtil.openDebug, can switch the
     * flag.
     */
    static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * isDebug, isDebugEnabled and isLogEnabled all read the same flag.
     */
    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    private static void write(int priority, String tag, String message, Throwable error) {
        if (error != null) {
            // The stack trace goes after a newline; a null message becomes the text "null" before
            // it.
            message = message + '\n' + Log.getStackTraceString(error);
        }
        // Logcat gets the formatted tag (null becomes empty), while the listener below gets the
        // raw tag.
        Log.println(priority, LogTagFormatter.format(tag), message);
        LogListener current = listener;
        if (current != null) {
            current.onLog(priority, tag, message);
        }
    }

    /**
     * A null varargs array gives an empty message, and each null part appends "null": join("a", 1,
     * null) gives "a1null".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * d, debug, debugArgs and logDebug all write at Log.DEBUG; the overloads without a tag pass
     * null.
     */
    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    /**
     * A call with a tag and one String binds to debug(String, String), because Java prefers
     * fixed-arity overloads; only other argument shapes reach this one.
     */
    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, join(parts), null);
    }

    public static void debugArgs(String tag, Object... parts) {
        write(Log.DEBUG, tag, join(parts), null);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    /**
     * i, info, log, logInfo, logMessage, logParts, logValues and print all write at Log.INFO.
     */
    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts), null);
    }

    public static void info(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable error) {
        write(Log.INFO, tag, msg, error);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable error) {
        write(Log.INFO, tag, msg, error);
    }

    /**
     * When the third argument is a Throwable, the call binds to the overload above and gets a
     * stack trace. Parts joined here show an exception only through its toString.
     */
    public static void log(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts), null);
    }

    public static void logMessage(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void logMessage(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logParts(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts), null);
    }

    public static void logValues(String tag, Object... parts) {
        write(Log.INFO, tag, join(parts), null);
    }

    public static void print(String msg) {
        write(Log.INFO, null, msg, null);
    }

    /**
     * A null JSONObject is logged as "null" through String.valueOf.
     */
    public static void print(String tag, JSONObject json) {
        write(Log.INFO, tag, String.valueOf(json), null);
    }

    /**
     * w and warn write at Log.WARN; only warn has a Throwable overload.
     */
    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, Object... parts) {
        write(Log.WARN, tag, join(parts), null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable error) {
        write(Log.WARN, tag, msg, error);
    }

    /**
     * e, error and logError all write at Log.ERROR.
     */
    public static void e(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable error) {
        // The message is empty, so the logged line is a newline followed by the stack trace.
        write(Log.ERROR, tag, "", error);
    }

    public static void e(String tag, String msg, Throwable error) {
        write(Log.ERROR, tag, msg, error);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, join(parts), null);
    }

    public static void error(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable error) {
        write(Log.ERROR, tag, msg, error);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, join(parts), null);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable error) {
        write(Log.ERROR, tag, msg, error);
    }
}
