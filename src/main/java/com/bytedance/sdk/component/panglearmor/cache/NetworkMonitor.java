/*
 * Samples the device's current connection as a small code and turns cached, timestamped records
 * from StatsCache into per-hour arrays covering a window of recent hours. The window length comes
 * from MonitorConfig's cache duration when the instance is built and is clamped by setWindowHours.
 * Each hourly array is indexed by hours before a reference hour. getHourlyValues measures from the
 * wall clock, and getRecentHourlyValues measures from the newest record. The system services are
 * looked up once in the constructor, and every method copes with them being absent.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.base.ContextHolder;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.LinkedList;

import org.json.JSONObject;

public class NetworkMonitor {

    /**
     * Stays at -1 until refreshNetworkType runs for the first time. After that it holds a 0 to 3
     * code from detectNetworkType.
     */
    private volatile int networkType = -1; // -1 表示还没初始化
    private volatile int windowHours;

    private static volatile NetworkMonitor instance;
    private ConnectivityManager connectivityManager = null; // 网络信息
    private TelephonyManager telephonyManager = null;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public NetworkMonitor() {
        Context context = ContextHolder.getContext();
        if (context != null) {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{40677, 134, 138, 139, 139, 128, 134, 145, 140, 147, 140, 145, 156}));
            this.telephonyManager = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{59277, 253, 229, 226, 227, 232}));
        }

        // The window is fixed from whatever config has been applied when the object is built. With
        // the default 43,200,000 ms the value is 43,200,000 / 1000 / 60 / 60 = 12 hours.
        setWindowHours((int) (MonitorConfig.getInstance().getCacheDurationMs() / 1000 / 60 / 60));
    }

    /**
     * Returns 0 whenever any step has nothing to report or throws. The type is assigned only at
     * the end of each branch, so an exception always yields 0.
     */
    private int detectNetworkType() {
        // 0：未知网络，1：wifi，2：数据网络，3：同时开启
        int type = 0; // 未知
        NetworkInfo info;
        try {
            // 使用ConnectivityManager获取当前网络信息
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            } else {
                info = null;
            }

            // 检查网络是否可用
            if (info == null || !info.isAvailable()) {
                return type;
            }

            // Reaching here means info was non-null, which requires connectivityManager to be
            // non-null, so the calls below are not made on null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 确保network和NetworkCapabilities不为null
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) {
                    return type;
                }

                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) {
                    return type;
                }

                boolean hasMobileTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR); // 数据网络
                boolean hasWifiTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                // Wi-Fi takes priority over cellular. Code 3 needs the mobile-data switch on while
                // Wi-Fi is the active transport. If the reflective check fails, it reads as false
                // and the result becomes 1.
                if (isMobileDataEnabled(connectivityManager) && hasWifiTransport) {
                    type = 3; // 同时开启
                } else if (hasWifiTransport) {
                    type = 1; // WiFi
                } else if (hasMobileTransport) {
                    type = 2; // 数据网络
                }
            } else {
                // This is the path for releases older than API 23, where the legacy network-info
                // type is used instead of capabilities.
                int i = info.getType();
                if (i == ConnectivityManager.TYPE_WIFI) {
                    if (isMobileDataEnabled(connectivityManager)) {
                        type = 3;
                    } else {
                        type = 1;
                    }
                } else if (i == ConnectivityManager.TYPE_MOBILE) {
                    type = 2; // 数据网络
                }
            }
        } catch (Exception e) {
            // 如果获取网络信息时出错，返回未知网络类型
        }
        return type;
    }

    /**
     * Passes through the TelephonyManager SIM state constant and uses -1 to mean the service was
     * unavailable.
     */
    public int getSimState() {
        if (telephonyManager != null) {
            // SIM_STATE_ABSENT = 1 无卡
            // SIM_STATE_NETWORK_LOCKED = 4 锁定（运营商限制）
            // SIM_STATE_READY = 5 正常状态
            return telephonyManager.getSimState();
        }
        return -1;
    }

    @NonNull
    public int[] getHourlyValues() {
        // An empty list or a missing list returns all zeros of window length, and 0 also means
        // unknown network.
        int[] hourlyNetworks = new int[windowHours];
        LinkedList<JSONObject> list = StatsCache.getInstance().getList(decrypt_string.decrypt(new int[]{33581, 94, 93, 114, 94, 78, 95, 72, 72, 67}));
        if (list == null || list.size() <= 0) {
            return hourlyNetworks;
        }

        int currentHour = (int) (System.currentTimeMillis() / 1000 / 60 / 60);
        for (JSONObject jsonObject : list) {
            long timestamp = jsonObject.optLong(decrypt_string.decrypt(new int[]{10451, 167}), 0);
            int network_type = jsonObject.optInt(decrypt_string.decrypt(new int[]{35847, 113, 102, 107}), 0);

            // 计算时间差
            int hourDiff = currentHour - ((int) (timestamp / 1000 / 60 / 60));
            if (hourDiff < 0 || hourDiff >= windowHours) {
                continue;
            }
            // Several records in the same hour overwrite each other, so the one latest in list
            // order wins.
            hourlyNetworks[hourDiff] = network_type;
        }
        return hourlyNetworks;
    }

    public int refreshNetworkType() {
        networkType = detectNetworkType();
        return networkType;
    }

    @NonNull
    public int[] getRecentHourlyValues() {
        int[] hourlyNetworks = new int[windowHours];
        LinkedList<JSONObject> list = StatsCache.getInstance().getList(decrypt_string.decrypt(new int[]{53226, 153, 154, 181, 132, 143, 158}));
        if (list == null || list.size() <= 0) {
            return hourlyNetworks;
        }
        // The reference hour is the last record's own hour, so index 0 always holds the newest
        // record even if it is days old.
        JSONObject object = list.getLast();
        long delta_time = object.optLong(decrypt_string.decrypt(new int[]{63197, 169}), 0);
        int currentHour = (int) (delta_time / 1000 / 60 / 60);
        for (JSONObject jsonObject : list) {
            long timestamp = jsonObject.optLong(decrypt_string.decrypt(new int[]{63197, 169}), 0);
            int network_type = jsonObject.optInt(decrypt_string.decrypt(new int[]{17558, 224, 247, 250}), 0);

            // 计算时间差
            int hourDiff = currentHour - ((int) (timestamp / 1000 / 60 / 60));
            if (hourDiff < 0 || hourDiff >= windowHours) {
                continue;
            }
            hourlyNetworks[hourDiff] = network_type;
        }
        return hourlyNetworks;
    }

    /**
     * Invokes a declared no-argument method on ConnectivityManager by reflection. Any failure,
     * such as a missing method, refused access or a null manager, is reported as false.
     */
    private static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        String methodname = decrypt_string.decrypt(new int[]{50126, 169, 171, 186, 131, 161, 172, 167, 162, 171, 138, 175, 186, 175, 139, 160, 175, 172, 162, 171, 170});
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod(methodname);
            getMobileDataEnabledMethod.setAccessible(true);
            boolean result = (boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clamps the value to the range 1 to 168 hours, one week. This keeps the arrays sized by
     * windowHours non-empty and bounded, so 0 becomes 1 and 500 becomes 168.
     */
    public void setWindowHours(int windowHours) {
        if (windowHours < 1) {
            this.windowHours = 1;
        } else if (windowHours > 24 * 7) {
            this.windowHours = 24 * 7;
        } else {
            this.windowHours = windowHours;
        }
    }
}
