/*
 * Answers whether the device has a network and which kind. Both public checks first ask OneTrack
 * whether reading network info is restricted. If so, they skip ConnectivityManager and derive the
 * answer only from ConfigProvider.isEnabled. Otherwise they read the active NetworkInfo.
 * isConnectedOrConnecting does this through the context saved by AppInfo.init, so it answers false
 * before init; getNetType uses the context it is given. Failures are logged and become false or
 * UNKNOWN instead of propagating.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.common.decrypt_string;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 网络共用接口
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /**
     * 受限时不读取网络信息，改用 {@link ConfigProvider#isEnabled()} 的结果，
     * 否则通过 {@link #isConnectedOrConnecting()} 判断
     */
    @SuppressLint("MissingPermission")
    public static boolean isConnected() {
        if (OneTrack.isRestrictGetNetworkInfo()) {
            return ConfigProvider.isEnabled();
        } else {
            return isConnectedOrConnecting();
        }
    }


    /**
     * Reports true for a network that is connected or still connecting; no context, no active
     * network or any exception all end in false.
     */
    public static boolean isConnectedOrConnecting() {
        String tag = decrypt_string.decrypt(new int[]{52653, 227, 200, 217, 218, 194, 223, 198, 248, 217, 196, 193});
        NetworkInfo info = null;
        Context appContext = AppInfo.getContext();
        if (appContext != null) {
            try {
                // The service name passed here is produced by decrypt_string; a null result or a
                // failing call is caught by the handler below.
                ConnectivityManager connectMgr = (ConnectivityManager) appContext
                        .getSystemService(
                                decrypt_string.decrypt(new int[]{41070, 13, 1, 0, 0, 11, 13, 26, 7, 24, 7, 26, 23}));
                info = connectMgr.getActiveNetworkInfo();
                Logger2.debug(tag,
                        decrypt_string.decrypt(new int[]{54186, 207, 210, 207, 201, 223, 222, 207, 138, 205, 207,
                                222, 235, 201, 222, 195, 220, 207, 228, 207, 222, 221, 197, 216, 193, 227, 196, 204,
                                197, 130, 131}));
                // Null means there is no active network, which falls through to false.
                if (info != null) {
                    return info.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.error(tag,
                        decrypt_string.decrypt(new int[]{32594, 59, 33, 28, 55, 38, 37, 61, 32, 57, 17, 61, 60, 60,
                                55, 49, 38, 55, 54, 114, 55, 42, 49, 55, 34, 38, 59, 61, 60, 114, 104, 114}) +
                                e.getMessage());
            }
        }
        return false;
    }

    /**
     * Starts at UNKNOWN and narrows it. Under restriction the only outcomes are CONNECTED and
     * NOT_CONNECTED. Otherwise a missing or not fully connected network gives NOT_CONNECTED, Wi-Fi
     * and Ethernet map directly, mobile is graded by subtype, and any other connected transport
     * keeps UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        String tag = decrypt_string.decrypt(new int[]{55430, 200, 227, 242, 241, 233, 244, 237, 211, 242, 239, 234});

        NetworkInfo info = null;

        // 默认为UNKNOWN状态
        OneTrack.NetType netState = OneTrack.NetType.UNKNOWN;

        if (OneTrack.isRestrictGetNetworkInfo()) {
            if (ConfigProvider.isEnabled()) {
                netState = OneTrack.NetType.CONNECTED;
            } else {
                netState = OneTrack.NetType.NOT_CONNECTED;
            }
        } else {
            try {
                ConnectivityManager connectMgr = (ConnectivityManager) context
                        .getSystemService(
                                decrypt_string.decrypt(new int[]{20672, 163, 175, 174, 174, 165, 163, 180, 169, 182,
                                        169, 180, 185}));
                info = connectMgr.getActiveNetworkInfo();
                Logger2.debug(tag,
                        decrypt_string.decrypt(new int[]{11110, 3, 30, 3, 5, 19, 18, 3, 70, 1, 3, 18, 39, 5, 18, 15,
                                16, 3, 40, 3, 18, 17, 9, 20, 13, 47, 8, 0, 9, 78, 79}));
                // Uses isConnected rather than isConnectedOrConnecting, so a network that is still
                // connecting is reported as NOT_CONNECTED here while isConnectedOrConnecting would
                // count it as connected.
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        netState = OneTrack.NetType.WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Grades the mobile subtype by generation. For example, subtype 13
                        // (NETWORK_TYPE_LTE) or 19 gives MOBILE_4G, and 20 gives MOBILE_5G. A
                        // value listed nowhere, such as 0 (NETWORK_TYPE_UNKNOWN), falls to the
                        // default and stays UNKNOWN.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            // The NETWORK_CODE_ fields are compile-time int constants, which lets
                            // them sit as case labels beside the TelephonyManager values.
                            case NETWORK_CODE_16:
                                netState = OneTrack.NetType.MOBILE_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case NETWORK_CODE_17:
                                netState = OneTrack.NetType.MOBILE_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case NETWORK_CODE_18:
                            case NETWORK_CODE_19:
                                netState = OneTrack.NetType.MOBILE_4G;
                                break;
                            case NETWORK_CODE_20:
                                netState = OneTrack.NetType.MOBILE_5G;
                                break;
                            default:
                                netState = OneTrack.NetType.UNKNOWN;
                                break;
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        // A connected network of any type other than Wi-Fi, mobile or Ethernet
                        // leaves netState at UNKNOWN.
                        netState = OneTrack.NetType.ETHERNET;
                    }
                } else {
                    // Covers both the case of no active network and a network that exists but is
                    // not yet connected.
                    netState = OneTrack.NetType.NOT_CONNECTED;
                }
            } catch (Exception e) {
                // Logged rather than thrown; netState is returned as already set, which is UNKNOWN
                // unless a branch had finished.
                Logger2.error(tag,
                        decrypt_string.decrypt(new int[]{6319, 200, 202, 219, 225, 202, 219, 216, 192, 221, 196, 252,
                                219, 206, 219, 202, 143, 202, 221, 221, 192, 221}), e);
            }
        }

        return netState;
    }

    private static final int NETWORK_CODE_16 = 16;// NETWORK_TYPE_GSM
    private static final int NETWORK_CODE_17 = 17;// NETWORK_TYPE_TD_SCDMA
    private static final int NETWORK_CODE_18 = 18;// NETWORK_TYPE_IWLAN
    private static final int NETWORK_CODE_19 = 19;// NETWORK_TYPE_LTE_CA
    private static final int NETWORK_CODE_20 = 20;// NETWORK_TYPE_NR
}
