package com.bytedance.sdk.openadsdk.tools;

import android.util.Log;

/**
 * The SDK's tool log: numbered entries (an event code and its value) that go to the log only once debug output is
 * enabled.
 */
public class ToolLog {
    private static final String TAG = "ToolLog";
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void log(int code, String value) {
        if (enabled) {
            Log.d(TAG, code + ": " + value);
        }
    }
}
