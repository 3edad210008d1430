package com.valtevio.rhsdk.display;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.valtevio.rhsdk.util.DevicesUtils;

import java.nio.charset.StandardCharsets;

/**
 * Device and app facts that the request headers and the reports carry. The texts that go into a
 * header whole (a config, an activity's description) are Base64-encoded, so they stay plain ASCII.
 */
public class DeviceInfoEncoder {

    /**
     * The id kept by DevicesUtils (preferences, files dir, external files, public storage).
     */
    public static String getDeviceId(Context context) {
        return DevicesUtils.getDeviceId(context);
    }

    public static String getDeviceData(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceLabel(Activity activity) {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getHardwareInfo() {
        return Build.MANUFACTURER;
    }

    public static String getHardwareIds(Activity activity) {
        return Build.BOARD + "," + Build.HARDWARE;
    }

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getRuntimeInfo() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Empty when the package manager does not know the app.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The platform's id of this device for this app (Settings.Secure.ANDROID_ID).
     */
    public static String getPlatformAdId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String describeActivity(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    public static String getConfigInfo(String config) {
        return config == null ? "" : Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The app's package, version and the device model in one Base64 text.
     */
    public static String encode(Activity activity) {
        return getConfigInfo(getPackageName(activity) + "," + getAppVersion(activity) + "," + getDeviceModel());
    }
}
