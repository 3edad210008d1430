package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Properties;

/** The system's values that the settings fetch and the plugin's device info report. */
public class SystemInfo {
    /** The runtime's system properties (System.getProperties()) as a JSON object of strings. */
    public static JSONObject getProperties() {
        JSONObject json = new JSONObject();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            try {
                json.put(name, properties.getProperty(name));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /** The SSID of the Wi-Fi network in use; null without one. */
    public static String getWifiInfo() {
        WifiInfo info = DeviceInfo.getWifiInfo();
        return info == null ? null : info.getSSID();
    }

    /** The operating system's name as the runtime reports it. */
    public static String getOsName() {
        return System.getProperty("os.name");
    }

    /** The preferred CPU ABI. */
    public static String getCpuInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    /** The country of the default locale. */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The device's name as its user set it (API 25 and up), else the model. */
    public static String getDeviceName() {
        Context context = SdkContext.getContext();
        String name = null;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        return name != null ? name : Build.MODEL;
    }

    /** When the system was built, in epoch milliseconds, as text. */
    public static String getOsBuildTime() {
        return String.valueOf(Build.TIME);
    }
}
