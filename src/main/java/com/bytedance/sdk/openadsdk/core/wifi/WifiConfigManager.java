/*
 * Probes the current connection with settings from the SDK configuration and records a quality
 * level for each hour of the day and connection kind. refresh gates the work on a one-minute gap
 * since the last saved level and on a running flag, then hands the probe configuration to
 * handleConfig. handleConfig picks the Wi-Fi or 4G/5G section and passes its first entry to
 * computeLevel, which turns the measured response time and loss rate into a level from 0 to 4 and
 * logs a probe event. saveAndReport then writes that level to the provider store and to the level
 * cache in AdSettingsManager, and logs the change against the earlier value under the same key. A
 * single shared instance comes from getInstance.
 */
package com.bytedance.sdk.openadsdk.core.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.diagnostics.NetUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.bridge.SessionHandler;
import com.bytedance.sdk.openadsdk.core.bridge.AdCallback;
import com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.stats.SdkStatsReporter;
import com.common.decrypt_string;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a SessionHandler that is always enabled but adds no session parameters, and as a
 * ConfigProvider whose values live in the store named by getName.
 */
public class WifiConfigManager extends SessionHandler implements ConfigProvider {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile WifiConfigManager sInstance;
    /**
     * Set while refresh runs handleConfig, so a call that arrives during a probe returns without
     * starting another.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last level that saveAndReport stored; it starts at 0, so the
     * first refresh passes the one-minute check, and probes that yield no level leave it unchanged
     * so refresh can try again at once.
     */
    private long lastRequestTime;

    /**
     * Chooses the config section by connection type: Wi-Fi uses one section, 4G or 5G another, and
     * any other connection leaves level at -1. Only the first element of the section's array is
     * used. A missing section returns before saveAndReport; a missing or non-numeric field throws
     * JSONException, which is logged and leaves level at -1, so nothing is stored.
     */
    public void handleConfig(JSONObject wifiConfig) {
        if (wifiConfig == null) {
            return;
        }
        // -1 means no measurement was made, and saveAndReport ignores it.
        int level = -1;
        String secondsKey = decrypt_string.decrypt(new int[]{60777, 29, 0, 4, 12, 6, 28, 29});
        String valueKey = decrypt_string.decrypt(new int[]{26911, 124, 112, 106, 113, 107});
        String targetKey = decrypt_string.decrypt(new int[]{35005, 201, 220, 207, 218, 216, 201});
        String arrayKey = decrypt_string.decrypt(new int[]{37929, 90, 93, 76, 89, 90});
        String tag = decrypt_string.decrypt(new int[]{48756, 58, 17, 0, 39, 0, 21, 0, 17, 39, 0, 6, 21, 0, 17, 19, 13});
        if (NetworkUtils.isWifi(SdkContext.getContext())) {
            String sectionKey = decrypt_string.decrypt(new int[]{9897, 222, 192, 207, 192});
            try {
                JSONObject wifiContentObject = wifiConfig.optJSONObject(sectionKey);
                if (wifiContentObject == null) {
                    return;
                }
                JSONArray dataJsonArray = wifiContentObject.optJSONArray(arrayKey);
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    JSONObject firstElement = dataJsonArray.getJSONObject(0);
                    String target = firstElement.getString(targetKey);
                    int value = firstElement.getInt(valueKey);
                    // Seconds from the config become milliseconds, so 5 becomes 5000; as an int
                    // product this stays in range only for values up to 2,147,483 seconds.
                    int durationMillis = firstElement.getInt(secondsKey) * 1000;
                    WifiInfo wifiInfo = DeviceInfo.getWifiInfo();
                    // When the device reports no Wi-Fi info, this fixed default string is used in
                    // place of the BSSID.
                    String bssid = decrypt_string.decrypt(new int[]{58856});
                    if (wifiInfo != null) {
                        bssid = wifiInfo.getBSSID();
                    }
                    String prefix = decrypt_string.decrypt(new int[]{18520, 47, 49, 62, 49, 7});
                    // The network id joins a fixed prefix with the access point's BSSID, so probe
                    // events from different access points can be told apart; 2 is passed as the
                    // attempt count.
                    level = computeLevel(target, 2, value, durationMillis, prefix + bssid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(tag, decrypt_string.decrypt(new int[]{54971, 220, 222, 207, 155, 213, 222, 207, 155, 200, 207,
                        218, 207, 222, 155, 204, 210, 221, 210, 155, 221, 218, 210, 215, 222, 223, 129, 155})
                        + e.getMessage());
            }
        } else if (NetworkUtils.is4G(SdkContext.getContext()) || NetworkUtils.is5G(SdkContext.getContext())) {
            String sectionKey = decrypt_string.decrypt(new int[]{51053, 14, 8, 1, 1, 24, 1, 12, 31});
            try {
                JSONObject wifiContentObject2 = wifiConfig.optJSONObject(sectionKey);
                if (wifiContentObject2 == null) {
                    return;
                }
                JSONArray dataJsonArray2 = wifiContentObject2.optJSONArray(arrayKey);
                if (dataJsonArray2 != null && dataJsonArray2.length() > 0) {
                    JSONObject firstElement2 = dataJsonArray2.getJSONObject(0);
                    // On cellular the network id is the network type followed by the operator
                    // instead of a BSSID; the attempt count and the seconds-to-milliseconds
                    // conversion match the Wi-Fi branch.
                    level = computeLevel(firstElement2.getString(targetKey), 2, firstElement2.getInt(valueKey),
                            firstElement2.getInt(secondsKey) * 1000,
                            NetworkUtils.getNetworkType(SdkContext.getContext()) + DeviceInfo.getOperator());
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                Log.e(tag, decrypt_string.decrypt(new int[]{9695, 184, 186, 171, 255, 177, 186, 171, 255, 172, 171,
                        190, 171, 186, 255, 178, 176, 189, 182, 179, 186, 255, 185, 190, 182, 179, 186, 187, 229,
                        255}) + e2.getMessage());
            }
        }
        // Runs on every path that did not return early; a level of -1 makes saveAndReport return
        // without storing anything.
        saveAndReport(level);
    }

    /**
     * Maps probe results to a level. Response times from 1 to 49 give 0. Times of 100 or more give
     * 3 with any loss and 1 without. Anything else, including 50 to 99 and results of 0 or below,
     * gives 2 with loss and 4 without. For example, 30 gives 0, 120 with loss 0.1 gives 3, 70 with
     * no loss gives 4, and -1 with no loss also gives 4.
     */
    private int computeLevel(String target, int attempts, int value, int durationMillis, String networkId) {
        String tag = decrypt_string.decrypt(new int[]{56262, 136, 163, 178, 149, 178, 167, 178, 163, 149, 178, 180,
                167, 178, 163, 161, 191});
        int responseTime = NetUtils.getVersionPart(target, attempts, value, durationMillis);
        float lossRate = NetUtils.getVersionFloat(target, value, durationMillis);
        int level;
        if (responseTime <= 0 || responseTime >= 50) {
            if (responseTime >= 100) {
                if (lossRate > 0.0F) {
                    level = 3;
                } else {
                    level = 1;
                }
            } else {
                if (lossRate > 0.0F) {
                    level = 2;
                } else {
                    level = 4;
                }
            }
        } else {
            level = 0;
        }
        // The probe event records the network id, level, response time, loss rate and hour key; if
        // a put fails, logProbeResult below still receives the partly filled object.
        JSONObject wifiInfo = new JSONObject();
        try {
            wifiInfo.put(decrypt_string.decrypt(new int[]{34706, 251, 246, 247, 252, 230, 251, 244, 251, 247, 224}),
                    networkId);
            wifiInfo.put(decrypt_string.decrypt(new int[]{54597, 43, 32, 49, 50, 42, 55, 46, 26, 52, 48, 36, 41, 44,
                    49, 60}), level);
            wifiInfo.put(decrypt_string.decrypt(new int[]{26420, 70, 64, 64}), responseTime);
            wifiInfo.put(decrypt_string.decrypt(new int[]{28292, 232, 235, 247, 240}), lossRate);
            wifiInfo.put(decrypt_string.decrypt(new int[]{25628, 104, 117, 113, 121, 70, 115, 114, 121}),
                    getTimeKey());
            Log.d(tag, decrypt_string.decrypt(new int[]{37035, 204, 206, 223, 229, 206, 223, 220, 196, 217, 192, 248,
                    223, 202, 223, 206, 139}) + wifiInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(tag, decrypt_string.decrypt(new int[]{27919, 104, 106, 123, 65, 106, 123, 120, 96, 125, 100, 92,
                    123, 110, 123, 106, 47, 105, 110, 102, 99, 106, 107}) + e.getMessage());
        }
        EventManager.getInstance().logProbeResult(wifiInfo);
        return level;
    }

    /**
     * Only real levels are stored, and only then is lastRequestTime advanced, which is what
     * throttles refresh. The level goes to two places under the same hour key: the provider store
     * through setValue, and a JSON object that AdSettingsManager keeps as a string, whose earlier
     * entry for that key supplies the old level.
     */
    private void saveAndReport(int level) {
        int oldLevel;
        String tag = decrypt_string.decrypt(new int[]{16980, 26, 49, 32, 7, 32, 53, 32, 49, 7, 32, 38, 53, 32, 49,
                51, 45});
        if (level == -1) {
            return;
        }
        this.lastRequestTime = System.currentTimeMillis();
        String key = getTimeKey();
        // setValue runs before the try, so this write is kept even if the cached JSON below fails
        // to parse.
        setValue(key, String.valueOf(level));
        try {
            String cacheData = AdSettingsManager.getInstance().getLevelCache();
            // An empty cache starts a new object; a cache string that is not valid JSON throws
            // here, so both the cache update and the change event are skipped for this call.
            JSONObject jsonObject = TextUtils.isEmpty(cacheData) ? new JSONObject() : new JSONObject(cacheData);
            // -1 when this hour and connection kind had no earlier level.
            oldLevel = jsonObject.optInt(key, -1);
            // Overwrites only the entry for this hour and connection kind; entries for other hours
            // stay in the object.
            jsonObject.put(key, level);
            AdSettingsManager.getInstance().setLevelCache(jsonObject.toString());
            // The change event carries the key, the new and old levels, and the flag from
            // SdkStatsReporter.isRecentlyReported().
            JSONObject obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{43606, 34, 63, 59, 51}), key);
            obj.put(decrypt_string.decrypt(new int[]{29837, 227, 232, 250, 220, 249, 244}), level);
            obj.put(decrypt_string.decrypt(new int[]{50765, 34, 33, 41, 28, 57, 52}), oldLevel);
            obj.put(decrypt_string.decrypt(new int[]{63660, 223, 220, 192, 254, 201, 203, 197, 195, 194}),
                    SdkStatsReporter.isRecentlyReported());
            Log.d(tag, decrypt_string.decrypt(new int[]{13696, 245, 240, 228, 225, 244, 229, 206, 229, 244, 209, 245,
                    225, 236, 233, 244, 249, 186, 160, 238, 229, 247, 209, 244, 249, 186, 160}) + level
                    + decrypt_string.decrypt(new int[]{63166, 158, 209, 210, 218, 239, 202, 199, 132, 158}) + oldLevel);
            EventManager.getInstance().logLevelChange(obj);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, decrypt_string.decrypt(new int[]{5764, 241, 244, 224, 229, 240, 225, 202, 225, 240, 213, 241,
                    229, 232, 237, 240, 253, 164, 226, 229, 237, 232, 225, 224, 190, 164}) + e.getMessage());
        }
    }

    /**
     * Always reports this handler as enabled, although it contributes no session parameters and
     * ignores session events.
     */
    @Override // com.bytedance.sdk.openadsdk.core.bridge.SessionHandler
    public boolean isSessionEnabled() {
        return true;
    }

    @Override // com.bytedance.sdk.openadsdk.core.bridge.SessionHandler
    public JSONObject buildSessionParams(Context context) {
        return null;
    }

    @Override // com.bytedance.sdk.openadsdk.core.bridge.SessionHandler
    public void handleSessionEvent(int eventType, AdCallback extraObject) {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance has been created yet.
     */
    public static WifiConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (WifiConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new WifiConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private WifiConfigManager() {
    }

    /**
     * Returns at once if a level was saved less than 60000 ms (one minute) ago, or while another
     * probe is running. Otherwise it probes only when the settings enable probing, and it catches
     * every Throwable so that the flag is always cleared afterwards.
     */
    public void refresh() {
        if (System.currentTimeMillis() - this.lastRequestTime < 60000) {
            return;
        }
        AtomicBoolean atomicBoolean = this.isRunning;
        if (atomicBoolean != null && !atomicBoolean.get()) {
            this.isRunning.set(true);
            try {
                if (SdkContext.getSettings().isProbeEnabled()) {
                    handleConfig(SdkContext.getSettings().getProbeConfig());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(decrypt_string.decrypt(new int[]{2959, 193, 234, 251, 220, 251, 238, 251, 234, 220, 251, 253,
                        238, 251, 234, 232, 246}),
                        decrypt_string.decrypt(new int[]{40447, 141, 138, 145, 186, 137, 158, 147, 138, 158, 139, 154,
                        171, 158, 140, 148, 223, 153, 158, 150, 147, 154, 155}) + e.getMessage());
            }
            // Cleared after the try, so a failed probe does not block later calls.
            this.isRunning.set(false);
        }
    }

    @Override // com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider
    public String getName() {
        // Fixed name that selects the store used by setValue and getValue.
        return decrypt_string.decrypt(new int[]{42502, 104, 99, 114, 113, 105, 116, 109});
    }

    @Override // com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider
    public void setValue(String key, String value) {
        // Each call opens the store named by getName and writes the string under the given key.
        AdRequestHelper.buildRequest(getName()).putString(key, value);
    }

    @Override // com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider
    public String getValue(String key) {
        // Reads the entry for the current hour and connection kind from getTimeKey(), and returns
        // a fixed default string when none is stored.
        return AdRequestHelper.buildRequest(getName())
                .getString(getTimeKey(), decrypt_string.decrypt(new int[]{33691}));
    }

    public static String getTimeKey() {
        // The hour runs from 0 to 23. The key therefore names one slot per hour per connection
        // kind, Wi-Fi or not.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The suffix only separates Wi-Fi from every other connection, cellular or not.
        String connectType = NetworkUtils.isWifi(SdkContext.getContext())
                ? decrypt_string.decrypt(new int[]{52078, 25})
                : decrypt_string.decrypt(new int[]{37578, 169});
        // Joins a fixed prefix, the hour and the connection suffix; at 14:30 on Wi-Fi the key is
        // the prefix, then 14, then the Wi-Fi suffix. computeLevel and saveAndReport each call
        // this separately, so each uses the hour at the time of its own call.
        return decrypt_string.decrypt(new int[]{6214, 55, 25}) + hour + connectType;
    }
}
