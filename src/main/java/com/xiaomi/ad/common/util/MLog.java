package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * The ad common code's logger.
 */
public class MLog {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
