package com.ralnevan.insight.util;

import android.app.ActivityManager;

/**
 * How much of the device's memory is in use, in percent.
 */
public final class MemoryUtils {

    public static int getMemoryUsage(ActivityManager.MemoryInfo info) {
        if (info.totalMem <= 0) {
            return -1;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
