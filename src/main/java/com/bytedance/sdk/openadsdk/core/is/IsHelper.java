package com.bytedance.sdk.openadsdk.core.is;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/** The device values that the SDK's exported device info (core.device.DeviceInfo2) hands a plugin as they are. */
public class IsHelper {
    /** The active network's type (NetworkUtils' codes). */
    public static int getNetworkType() {
        return NetworkUtils.getNetworkType(SdkContext.getContext());
    }

    /** The screen's size in pixels, "width x height" ("1080x2340"). */
    public static String getScreenInfo() {
        int[] size = DisplayUtils.getScreenSize(SdkContext.getContext());
        return size[0] + "x" + size[1];
    }

    /** A density in dpi as its scale against the 160 dpi baseline ("2.0" for 320 dpi). */
    public static String formatDensity(int densityDpi) {
        return String.valueOf(densityDpi / 160f);
    }
}
