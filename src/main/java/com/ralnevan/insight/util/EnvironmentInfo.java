package com.ralnevan.insight.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The system a report comes from: OS release, ROM version, CPU count and build kind.
 */
public final class EnvironmentInfo {

    public static JSONObject collect(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("rom_version", DeviceInfo.getRomVersion());
            info.put("cpu_count", DeviceInfo.getCpuCount());
            info.put("debug_build", DeviceInfo.isDebugBuild());
        } catch (Throwable ignored) {
        }
        return info;
    }
}
