/*
 * Sends messages to android.util.Log under fixed decrypted tags, and drops debug and info messages
 * entirely.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.common.decrypt_string;

public class GDTLogger {
    public static final boolean DEBUG_ENABLE = false;

    /**
     * d and i have empty bodies, so anything passed to them is discarded whatever DEBUG_ENABLE
     * holds.
     */
    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    /**
     * A null throwable selects the two-argument Log call, so no stack trace is added.
     */
    public static void w(String msg, Throwable throwable) {
        if (throwable == null) {
            Log.w(decrypt_string.decrypt(new int[]{45752, 223, 220, 204, 231, 217, 220, 231, 213, 215, 218}), msg);
        } else {
            Log.w(decrypt_string.decrypt(new int[]{45752, 223, 220, 204, 231, 217, 220, 231, 213, 215, 218}), msg, throwable);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (throwable == null) {
            Log.e(decrypt_string.decrypt(new int[]{64654, 233, 234, 250, 209, 239, 234, 209, 227, 225, 236}), msg);
        } else {
            Log.e(decrypt_string.decrypt(new int[]{64654, 233, 234, 250, 209, 239, 234, 209, 227, 225, 236}), msg, throwable);
        }
    }

    /**
     * This single-argument warning is written at error priority through Log.e, under its own tag.
     */
    public static void w(String msg) {
        Log.e(decrypt_string.decrypt(new int[]{43772, 155, 152, 136, 163, 157, 152, 163, 145, 147, 158}), msg);
    }

    public static void e(String msg) {
        Log.e(decrypt_string.decrypt(new int[]{37388, 107, 104, 120, 83, 109, 104, 83, 97, 99, 110}), msg);
    }
}
