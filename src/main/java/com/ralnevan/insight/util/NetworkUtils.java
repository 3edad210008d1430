/*
 * Sorts the device's active connection into a ReportSender.NetworkType and maps that type to a
 * short label for reports. detectNetworkType asks ConnectivityManager for the active network and
 * returns NONE when it is absent or unavailable. Otherwise it returns WIFI or OTHER for non-mobile
 * types and asks TelephonyManager for the radio type of a mobile connection. getNetworkName chains
 * detection and naming, while isNetworkAvailable repeats only the availability check. Failures
 * become OTHER, a fallback label or false instead of propagating.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralnevan.insight.crashstore.ReportSender;
import com.common.decrypt_string;

public final class NetworkUtils {
    public static String getNetworkName(Context context) {
        return getNetworkTypeName(detectNetworkType(context));
    }

    /**
     * A null networkType makes the switch throw NullPointerException, which is caught and mapped
     * to the same fallback label as default.
     */
    public static String getNetworkTypeName(ReportSender.NetworkType networkType) {
        try {
            switch (networkType) {
                case MOBILE_5G:
                    return decrypt_string.decrypt(new int[]{56068, 115, 109, 98, 109});
                case OTHER:
                    return decrypt_string.decrypt(new int[]{50374, 244, 161});
                case MOBILE_3G:
                    return decrypt_string.decrypt(new int[]{26439, 116, 32});
                case MOBILE_4G:
                    return decrypt_string.decrypt(new int[]{49044, 160, 243});
                case WIFI:
                    return decrypt_string.decrypt(new int[]{19056, 29, 31, 18, 25, 28, 21});
                case NONE:
                    return decrypt_string.decrypt(new int[]{15118, 59, 105});
                default:
                    return decrypt_string.decrypt(new int[]{12703});
            }
        } catch (Exception unused) {
            return decrypt_string.decrypt(new int[]{12703});
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // The service name is decoded outside the try, so only the lookup and query steps are
        // covered by the catch.
        String decrypt = decrypt_string.decrypt(new int[]{53727, 188, 176, 177, 177, 186, 188, 171, 182, 169, 182, 171, 166});
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // An info object that reports isAvailable() false still counts as no network.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private static ReportSender.NetworkType detectNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{11365, 6, 10, 11, 11, 0, 6, 17, 12, 19, 12, 17, 28}));
            if (connectivityManager == null) {
                return ReportSender.NetworkType.NONE;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return ReportSender.NetworkType.NONE;
            }
            // Only type 1 maps to WIFI, every type other than 0 becomes OTHER, and 0 falls through
            // to the telephony block.
            int type = activeNetworkInfo.getType();
            if (1 == type) {
                return ReportSender.NetworkType.WIFI;
            }
            if (type != 0) {
                return ReportSender.NetworkType.OTHER;
            }
        } catch (Throwable unused) {
            // Any failure during the connectivity lookup yields OTHER, not NONE.
            return ReportSender.NetworkType.OTHER;
        }
        // Mobile connection: classify by the telephony network type
        try {
            // A null TelephonyManager makes getNetworkType throw here, and the catch turns that
            // into OTHER.
            int networkType = ((TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{33354, 58, 34, 37, 36, 47}))).getNetworkType();
            // Example: code 3 gives MOBILE_3G, 13 gives MOBILE_4G and 20 gives MOBILE_5G, while a
            // code absent from these checks, such as 4, gives OTHER.
            if (networkType == 3 || networkType == 5 || networkType == 6 || networkType == 8 || networkType == 9 || networkType == 10 || networkType == 12 || networkType == 14 || networkType == 15) {
                return ReportSender.NetworkType.MOBILE_3G;
            }
            if (networkType == 13) {
                return ReportSender.NetworkType.MOBILE_4G;
            }
            if (networkType != 20) {
                return ReportSender.NetworkType.OTHER;
            }
            return ReportSender.NetworkType.MOBILE_5G;
        } catch (Throwable unused2) {
            return ReportSender.NetworkType.OTHER;
        }
    }
}
