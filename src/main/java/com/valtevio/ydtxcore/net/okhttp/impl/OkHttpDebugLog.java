package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

/**
 * enabled is never changed here, so every info and error call writes to the log.
 */
public class OkHttpDebugLog {

    private static final String TAG = "okhttpLib";
    private static boolean enabled = true;

    public static void logStackTrace() {
        if (enabled) {
            Log.getStackTraceString(new Throwable());
        }

    }

    public static void info(Object... messages) {
        if (enabled) {
            String log = joinArgs(messages);
            Log.i(decrypt_string.decrypt(new int[]{0x8226, 0x049, 0x04D, 0x04E, 0x052, 0x052, 0x056, 0x06A, 0x04F, 0x044}), log);
        }
    }

    public static void error(Object... messages) {
        if (enabled) {
            String log = joinArgs(messages);
            Log.e(decrypt_string.decrypt(new int[]{0x8AFF, 0x090, 0x094, 0x097, 0x08B, 0x08B, 0x08F, 0x0B3, 0x096, 0x09D}), log);
        }
    }

    /**
     * The separator goes between items, never after the last one. Null items print as "null", and
     * no arguments give an empty string.
     */
    private static String joinArgs(Object... messages) {
        StringBuilder sb = new StringBuilder();
        int len = messages.length;
        int index = 0;
        for (Object object : messages) {
            sb.append(object);
            if (index < len - 1) {
                sb.append(decrypt_string.decrypt(new int[]{0xFBF0, 0x0D0, 0x0DC, 0x0D0}));
            }
            index++;
        }
        return sb.toString();
    }
}
