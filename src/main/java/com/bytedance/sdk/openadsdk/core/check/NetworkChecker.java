package com.bytedance.sdk.openadsdk.core.check;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;

import org.json.JSONObject;

/** The plugin bridge's last gate: the device's network against the plugin's settings. */
public class NetworkChecker {
    /** False without a network; on Wi-Fi only when the plugin's settings say "wifi_only". */
    public static boolean check(JSONObject pluginSetting) {
        if (!NetworkUtils.isNetworkAvailable(SdkContext.getContext())) {
            return false;
        }
        return pluginSetting == null || !pluginSetting.optBoolean("wifi_only", false)
                || NetworkUtils.isWifi(SdkContext.getContext());
    }
}
