package com.bytedance.sdk.openadsdk.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's ids and labels as the SDK reports them. */
public class DeviceInfo {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Whether the SIM can be read: a telephony service and a SIM in the ready state. */
    public static boolean isInfoAvailable() {
        TelephonyManager manager = getTelephonyManager();
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The country code (MCC) of the SIM's operator. */
    public static String getPrimaryCodePrefix() {
        return codePart(getSimOperator(), true);
    }

    /** The network code (MNC) of the SIM's operator. */
    public static String getPrimaryCodeSuffix() {
        return codePart(getSimOperator(), false);
    }

    /** The country code (MCC) of the network the device is registered on. */
    public static String getSecondaryCodePrefix() {
        return codePart(getNetworkOperator(), true);
    }

    /** The network code (MNC) of the network the device is registered on. */
    public static String getSecondaryCodeSuffix() {
        return codePart(getNetworkOperator(), false);
    }

    /** The device's environment that the plugin bridge asks for (its code 1): the ad request's base device JSON. */
    public static org.json.JSONObject getEnvironment() {
        return com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildBaseInfo(SdkContext.getContext());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The build's display label. */
    public static String getSystemLabel() {
        return Build.DISPLAY;
    }

    /** The build's fingerprint. */
    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    /** The platform's id of this device for this app (Settings.Secure.ANDROID_ID). */
    public static String getHardwareId() {
        Context context = SdkContext.getContext();
        try {
            return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getPrimaryId() {
        return getPrimaryId(true);
    }

    /** The phone's device id, read only when the privacy settings allow it and the phone-state permission is held. */
    public static String getPrimaryId(boolean allowed) {
        TelephonyManager manager = allowed && canReadPhoneState() ? getTelephonyManager() : null;
        try {
            return manager == null ? null : manager.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getSecondaryId() {
        return getSecondaryId(true);
    }

    /** The SIM's subscriber id, under the same conditions as the device id. */
    public static String getSecondaryId(boolean allowed) {
        TelephonyManager manager = allowed && canReadPhoneState() ? getTelephonyManager() : null;
        try {
            return manager == null ? null : manager.getSubscriberId();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The hardware serial number, when the phone-state permission is held. */
    public static String getSerial() {
        try {
            return canReadPhoneState() ? Build.getSerial() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The SIM carrier's id (API 28 and up), -1 when unknown, as text. */
    public static String getCarrierId() {
        TelephonyManager manager = getTelephonyManager();
        return manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null : String.valueOf(manager.getSimCarrierId());
    }

    /** The name of the network operator the device is registered on. */
    public static String getOperator() {
        TelephonyManager manager = getTelephonyManager();
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    /** The Wi-Fi connection now in use, or null. */
    public static WifiInfo getWifiInfo() {
        Context context = SdkContext.getContext();
        try {
            WifiManager manager = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The Wi-Fi interface's MAC address, read only when the IP may be collected. */
    public static String getNetworkId(boolean allowAgent, boolean allowIp) {
        WifiInfo info = allowIp ? getWifiInfo() : null;
        return info == null ? null : info.getMacAddress();
    }

    /** The system's default HTTP user agent. */
    public static String getDefaultAgentInfo() {
        return System.getProperty("http.agent");
    }

    /** The user agent, only when the privacy settings allow it. */
    public static String getAgentInfo(boolean allowAgent, boolean allowIp) {
        return allowAgent ? getDefaultAgentInfo() : null;
    }

    /** The device's name in the build (Build.DEVICE). */
    public static String getDeviceLabel() {
        return Build.DEVICE;
    }

    /** The name of the device's hardware (Build.HARDWARE). */
    public static String getDeviceData() {
        return Build.HARDWARE;
    }

    /**
     * The advertising id. It comes from the platform's ad-id service, which no file of the SDK
     * reads, so it is null, the value the callers report as unknown.
     */
    public static String getAdvertisingId() {
        return null;
    }

    /** The SIM's serial number, under the same conditions as the device id. */
    public static String getTerminalId(boolean allowed) {
        TelephonyManager manager = allowed && canReadPhoneState() ? getTelephonyManager() : null;
        try {
            return manager == null ? null : manager.getSimSerialNumber();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The device vendor's id for this device. It comes from the vendor's id service, which no file
     * of the SDK reads, so it is null, which the callers cache and report as unknown.
     */
    public static String getVendorId() {
        return null;
    }

    /** The id of the system build (Build.ID). */
    public static String getSystemId() {
        return Build.ID;
    }

    /** The UUID of the primary shared storage volume, null when it has none or can't be read. */
    public static String getStorageId() {
        Context context = SdkContext.getContext();
        try {
            StorageManager manager = context == null ? null : (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            return manager == null ? null : manager.getPrimaryStorageVolume().getUuid();
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean canReadPhoneState() {
        Context context = SdkContext.getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static String getSimOperator() {
        TelephonyManager manager = getTelephonyManager();
        return manager == null ? null : manager.getSimOperator();
    }

    private static String getNetworkOperator() {
        TelephonyManager manager = getTelephonyManager();
        return manager == null ? null : manager.getNetworkOperator();
    }

    /** An operator code is the 3-digit MCC followed by the MNC; a shorter code has neither. */
    private static String codePart(String operator, boolean countryCode) {
        if (operator == null || operator.length() <= 3) {
            return null;
        }
        return countryCode ? operator.substring(0, 3) : operator.substring(3);
    }

    /** Whether the cells around can be read: that takes the fine location permission. */
    public static boolean canReadCellInfo() {
        Context context = SdkContext.getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static TelephonyManager getTelephonyManager() {
        Context context = SdkContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
