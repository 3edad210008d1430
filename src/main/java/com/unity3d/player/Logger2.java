/*
 * Sends messages at error and warning level to the Android log under one fixed tag. Any other
 * level is dropped, and output depends on the static loggingEnabled flag.
 */
package com.unity3d.player;

import android.util.Log;

import com.common.decrypt_string;

abstract class Logger2 {
    protected static boolean loggingEnabled = false;

    protected static void Log(int logLevel, String message) {
        if (!loggingEnabled) {
            String tag = decrypt_string.decrypt(new int[]{57446, 51, 8, 15, 18, 31});
            if (logLevel == Log.ERROR) {
                Log.e(tag, message);
            }

            if (logLevel == Log.WARN) {
                Log.w(tag, message);
            }

        }
    }
}
