/*
 * Static logging gate: each method does nothing unless setEnabled(true) was called, so logs and
 * the strict check in throwIfEnabled are off by default. The variants taking a Throwable log the
 * message with the exception, then the full stack trace as a second entry under the same tag.
 */
package com.bytedance.sdk.component.bridge;

import android.util.Log;

import com.common.decrypt_string;

public class BridgeLogger {
    /**
     * Static and shared by all bridges in the process; not volatile.
     */
    private static boolean enabled;

    static void setEnabled(boolean enabled) {
        BridgeLogger.enabled = enabled;
    }

    static void warn(String msg) {
        if (enabled) {
            Log.w(decrypt_string.decrypt(new int[]{19782, 12, 53, 4, 52, 47, 34, 33, 35, 116}), msg);
        }
    }

    static void info(String msg) {
        if (enabled) {
            Log.i(decrypt_string.decrypt(new int[]{17093, 143, 182, 135, 183, 172, 161, 162, 160, 247}), msg);
        }
    }

    static void error(String msg, Throwable e) {
        if (enabled) {
            String tag = decrypt_string.decrypt(new int[]{51329, 203, 242, 195, 243, 232, 229, 230, 228, 179});
            Log.e(tag, msg, e);
            Log.e(tag, decrypt_string.decrypt(new int[]{14336, 83, 116, 97, 99, 107, 116, 114, 97, 99, 101, 58, 32}) + Log.getStackTraceString(e));
        }
    }

    static void warn(String msg, Throwable e) {
        if (enabled) {
            String tag = decrypt_string.decrypt(new int[]{33633, 43, 18, 35, 19, 8, 5, 6, 4, 83});
            Log.w(tag, msg, e);
            Log.w(tag, decrypt_string.decrypt(new int[]{35179, 56, 31, 10, 8, 0, 31, 25, 10, 8, 14, 81, 75}) + Log.getStackTraceString(e));
        }
    }

    /**
     * With logging off the exception is discarded and the caller continues, so handleResponse
     * fails hard on malformed messages only in debug.
     */
    static void throwIfEnabled(RuntimeException e) {
        if (enabled) {
            throw e;
        }
    }
}
