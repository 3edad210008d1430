/*
 * Builds a flat map of string values: first ABI, CPU count, hardware, and screen size and density.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The device fields a report's extra section carries.
 */
public final class ArrayUtils {

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        // An empty ABI list gives an empty string instead of an index error.
        info.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        info.put("cpu_count", String.valueOf(DeviceInfo.getCpuCount()));
        info.put("hardware", Build.HARDWARE);
        // A failure reading display metrics leaves only the first three keys in the map.
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width then height in pixels, for example 1080x2400.
            info.put("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
            info.put("density_dpi", String.valueOf(metrics.densityDpi));
        } catch (Throwable ignored) {
        }
        return info;
    }
}
