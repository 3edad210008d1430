/*
 * Each getter reads one named summary entry through getMemoryStat, and the three differ only by
 * key.
 */
package com.ralnevan.insight.util;

import android.os.Debug;

/**
 * Summary figures of Debug.MemoryInfo, in kB; -1 when the platform does not give them.
 */
public final class DebugMemoryUtils {

    public static int getGraphicsKb(Debug.MemoryInfo info) {
        return stat(info, "summary.graphics");
    }

    public static int getJavaHeapKb(Debug.MemoryInfo info) {
        return stat(info, "summary.java-heap");
    }

    public static int getSwapKb(Debug.MemoryInfo info) {
        return stat(info, "summary.total-swap");
    }

    /**
     * A null or non-numeric value, or a platform without getMemoryStat, throws inside the try and
     * gives -1.
     */
    private static int stat(Debug.MemoryInfo info, String name) {
        try {
            return Integer.parseInt(info.getMemoryStat(name));
        } catch (Throwable e) {
            return -1;
        }
    }
}
