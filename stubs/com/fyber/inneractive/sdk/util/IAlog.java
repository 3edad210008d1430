package com.fyber.inneractive.sdk.util;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log: formatted lines to the Android log.
 */
public class IAlog {

    public static void f(String format, Object... args) {
        Log.w(IAlog.class.getSimpleName(), format + " " + java.util.Arrays.toString(args));
    }
}
