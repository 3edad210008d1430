package com.brabedex.android;

import android.util.Log;

import com.common.decrypt_string;

public class Logger {
    /**
     * DEBUG is a compile-time false, so log() never writes anything.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "BigAndroid";

    public static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * The array is shared and mutable, so a change made by any caller is seen by all.
     */
    public static String[] allPermission = new String[]{decrypt_string.decrypt(new int[]{309, 84, 91, 81, 71, 90, 92, 81, 27, 69, 80, 71, 88, 92, 70, 70, 92, 90, 91, 27, 124, 123, 97, 112, 103, 123, 112, 97})};

    public static String[] GetAllPermissionArr() {
        return allPermission;
    }

}
