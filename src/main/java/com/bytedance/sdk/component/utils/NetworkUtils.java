/*
 * Reads the active network from ConnectivityManager on every call, with no caching, and turns it
 * into one of the codes below. getNetworkType does the mapping, and the is* checks only compare
 * its result with a code. getNetworkTypeName reads the same network but returns its text names
 * instead of a code. When the system service can't be reached, it counts as no network.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Network state as one code: 0 none, 1 mobile of an unknown generation, 2 2G, 3 3G, 4 Wi-Fi,
 * 5 4G, 6 5G (the codes of diagnostics.NetUtils, with 5G added), 7 Ethernet.
 */
public class NetworkUtils {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int WIFI = 4;
    public static final int MOBILE_4G = 5;
    public static final int MOBILE_5G = 6;
    public static final int ETHERNET = 7;

    /**
     * Any Throwable, such as the SecurityException thrown without the network-state permission,
     * gives null, which callers treat as NONE.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not yet connected, such as one still connecting, counts as
        // NONE (0).
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // A mobile network is split by radio subtype, e.g. TYPE_MOBILE with subtype
                // NETWORK_TYPE_LTE gives MOBILE_4G (5).
                return mobileGeneration(info.getSubtype());
            default:
                // Any other connected type, such as TYPE_BLUETOOTH or TYPE_VPN, reads as MOBILE
                // (1), so isMobile is true for it.
                return MOBILE;
        }
    }

    /**
     * Unknown subtypes, including NETWORK_TYPE_UNKNOWN, fall to the default and give MOBILE (1)
     * rather than a generation. IWLAN is counted with LTE as 4G.
     */
    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_5G;
            default:
                return MOBILE;
        }
    }

    /**
     * The code's name: the Android type name, with the generation for mobile networks.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            // Returns the empty string rather than null when nothing is connected.
            return "";
        }
        String subtype = info.getSubtypeName();
        // An example result is "MOBILE/LTE"; when the subtype name is empty, only the type name is
        // returned, e.g. "WIFI".
        return TextUtils.isEmpty(subtype) ? info.getTypeName() : info.getTypeName() + '/' + subtype;
    }

    public static int getConnectionType(Context context) {
        // Returns the same code as getNetworkType.
        return getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NONE;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == WIFI;
    }

    public static boolean isEthernet(Context context) {
        return getNetworkType(context) == ETHERNET;
    }

    public static boolean isMobile(Context context) {
        int type = getNetworkType(context);
        // This is true for codes 1, 2, 3, 5 and 6, so an unrecognised connection type also counts
        // as mobile.
        return type != NONE && type != WIFI && type != ETHERNET;
    }

    public static boolean is3G(Context context) {
        return getNetworkType(context) == MOBILE_3G;
    }

    public static boolean is4G(Context context) {
        return getNetworkType(context) == MOBILE_4G;
    }

    public static boolean is5G(Context context) {
        return getNetworkType(context) == MOBILE_5G;
    }

    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
