package com.bytedance.sdk.openadsdk.core;

import android.os.Build;

/** The device's ids and labels as the SDK reports them. */
public class DeviceInfo {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
