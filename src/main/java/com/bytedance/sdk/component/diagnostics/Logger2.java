/*
 * Gates Android logging behind a static enabled flag, which starts false and has no setter here,
 * and a minimum level that starts at Log.INFO. Both paths drop null messages and pass tags through
 * LogTagFormatter.
 */
package com.bytedance.sdk.component.diagnostics;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogTagFormatter;
import com.common.decrypt_string;

public class Logger2 {

    private static int level = Log.INFO;

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (level <= Log.INFO) {
            Log.i(LogTagFormatter.format(tag), msg);
        }
    }

    public static void verbose(String msg) {
        verboseWithTag(decrypt_string.decrypt(new int[]{3909, 11, 32, 49, 9, 42, 34}), msg);
    }

    public static void verboseWithTag(String source, String msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            return;
        }
        // With level at its initial Log.INFO (4), 4 <= Log.VERBOSE (2) is false, so verbose output
        // stays off even when enabled.
        if (level <= Log.VERBOSE) {
            Log.v(LogTagFormatter.format(source), msg);
        }
    }
}
