package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Build;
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

    private static TelephonyManager getTelephonyManager() {
        Context context = SdkContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
