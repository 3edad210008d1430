package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * What the device offers an ad, as the playable reporter reports it.
 */
public class DeviceUtils {

    /** The device supports the ad's playable page when it has a WebView to show it in. */
    public static boolean isSupported(AdData adData) {
        Context context = SdkContext.getContext();
        return adData != null && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
