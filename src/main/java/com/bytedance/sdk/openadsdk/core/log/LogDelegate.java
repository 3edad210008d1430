/*
 * Static facade over a pl logger that is obtained lazily from LoggerProvider and cached in a
 * static field. Each method fetches the logger through getLogger. When none is available it
 * returns without effect, or returns false in sendEvent. Otherwise it passes its arguments to one
 * pl method. initWith only reports whether a logger exists and, if one does, hands the config to
 * LogController.startLogging, which calls back into this class.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.LoggerProvider;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.pl;

import org.json.JSONObject;

public class LogDelegate {
    /**
     * Holds the logger once LoggerProvider returns a non-null one; a null result is not cached, so
     * later calls ask the provider again.
     */
    private static pl logger;

    public static void logDebug(String tag, String msg) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        // Each method maps to one pl overload. For example, b is called with (tag, msg), (tag,
        // msg, tr), (tag, e) and no arguments from different methods here.
        logger.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.c(tag, msg);
    }

    /**
     * With no logger available, the config is dropped and LogController.startLogging is not
     * called.
     */
    public static void initWith(DurationConfig config) {
        String request = decrypt_string.decrypt(new int[]{2482, 243, 241, 254});
        pl logger2 = getLogger();
        if (logger2 == null) {
            String request2 = decrypt_string.decrypt(new int[]{18370, 177, 167, 176, 180, 171, 161, 167, 226, 171, 177, 226, 172, 183, 174, 174});
            Logger2.debug(request, request2);
            return;
        }
        String request3 = decrypt_string.decrypt(new int[]{32239, 156, 138, 157, 153, 134, 140, 138, 207, 134, 156, 207, 129, 128, 155, 207, 129, 154, 131, 131});
        Logger2.debug(request, request3);
        LogController.startLogging(config);
    }

    private static pl getLogger() {
        if (logger == null) {
            // Only runs while the field is null, so after the first non-null result the provider
            // is not consulted again.
            logger = LoggerProvider.getInstance().getLogger();
        }
        return logger;
    }

    public static void logVerbose(String tag, String msg) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.b(tag, msg);
    }

    /**
     * Called by LogController right after it turns logging on.
     */
    public static void reset() {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.b();
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.b(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.d(tag, msg);
    }

    public static void flush() {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.c();
    }

    /**
     * Called by LogController.startLogging when the config is null or disabled after logging was
     * turned on.
     */
    public static void release() {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a();
    }

    /**
     * The level is passed through unchanged; LogController supplies config.getMaxDuration here.
     */
    public static void setLevel(int level) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a(level);
    }

    public static void logError(String tag, String msg) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a(tag, msg, tr);
    }

    public static void logException(String tag, Throwable e) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.b(tag, e);
    }

    /**
     * True only means a logger existed and pl.a was called; it does not report what that call did
     * with the JSON.
     */
    public static boolean sendEvent(Context ctx, JSONObject json) {
        pl logger = getLogger();
        if (logger == null) {
            return false;
        }
        logger.a(ctx, json);
        return true;
    }

    public static void logEvent(Context ctx, String key, String value) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a(ctx, key, value);
    }

    public static void setTag(String tag) {
        pl logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.a(tag);
    }
}
