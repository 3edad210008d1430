package com.ralnevan.insight;

import android.util.Log;

/**
 * Reports the monitor's own failures to the log, tagged with the place they happened.
 */
public class ErrorReporter {
    private static final String TAG = "insight";

    public void report(String where, Throwable throwable) {
        Log.w(TAG, where, throwable);
    }

    public void reportError(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }
}
