/*
 * Fetches a common configuration from a server, stores it, and turns the stored copy into a map
 * from level to a minimum time. update() checks needUpdate() and then calls uploadDeviceInfo(),
 * while forceUpdate() skips that check. uploadDeviceInfo() sends device and app attributes with
 * NetworkClient.request and passes the reply to applyConfig(), which writes the config and a
 * next-update time to ConfigPrefs. loadLevels() later reads that stored config and fills the
 * static levelCache, which the class shares across all calls.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.network.NetworkClient;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.StringUtils;
import com.xiaomi.onetrack.util.StringUtils2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigUpdater {
    private static final String TAG = "CommonConfigUpdater";
    /**
     * Holds only entries whose level and time are both positive. Once it is non-empty,
     * loadLevels() returns it without reading ConfigPrefs again.
     */
    private static ConcurrentHashMap<Integer, Integer> levelCache = new ConcurrentHashMap<Integer, Integer>();
    /**
     * 2 * 24 * 3600 * 1000 = 172,800,000 ms, which fits in int arithmetic before widening to long.
     */
    private static final long TWO_DAYS_MILLIS = 2 * 24 * 3600 * 1000;  //2days
    private static final String levelsKey = "levels";
    private static final String keyType = "t";
    private static final String osName = "Android";
    public static final String sReportStarted = "l";


    /**
     * Hands an UpdateTask to TaskExecutor; when that task runs is decided by TaskExecutor.
     */
    public static void init() {
        TaskExecutor.init(new UpdateTask());
    }

    public static void update() {
        if (needUpdate() == true) {
            uploadDeviceInfo();
        } else {
            Logger2.debug(decrypt_string.decrypt(new int[]{32592, 19, 63, 61, 61, 63, 62, 19, 63, 62, 54, 57, 55, 5, 32, 52, 49, 36, 53, 34}), decrypt_string.decrypt(new int[]{11161, 218, 246, 244, 244, 246, 247, 218, 246, 247, 255, 240, 254, 204, 233, 253, 248, 237, 252, 235, 185, 221, 246, 252, 234, 185, 247, 246, 237, 185, 244, 252, 252, 237, 185, 233, 235, 252, 235, 252, 232, 236, 240, 234, 240, 237, 252, 234, 185, 255, 246, 235, 185, 235, 252, 232, 236, 252, 234, 237}));
        }
    }

    /**
     * Returns the shared cache map itself, so callers see the same instance. If nothing valid is
     * parsed, or parsing throws, callers get a fresh default map instead.
     */
    public static Map<Integer, Integer> loadLevels() {
        try {
            if (!levelCache.isEmpty()) {
                return levelCache;
            }
            String levelContent = ConfigPrefs.getCommonConfig();
            if (!TextUtils.isEmpty(levelContent)) {
                JSONObject jo = new JSONObject(levelContent);
                JSONArray levels = jo.optJSONArray(decrypt_string.decrypt(new int[]{10229, 153, 144, 131, 144, 153, 134}));
                // Items whose level or time is zero, negative or absent are dropped. A duplicate
                // level overwrites the earlier one, so the last entry in the array wins.
                for (int i = 0; i < levels.length(); ++i) {
                    JSONObject item = levels.getJSONObject(i);
                    int level = item.optInt(decrypt_string.decrypt(new int[]{6775, 27}));
                    int minTime = item.optInt(decrypt_string.decrypt(new int[]{26433, 53}));
                    if (level > 0 && minTime > 0) {
                        levelCache.put(level, minTime);
                    }
                }
            }
        } catch(Exception e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{7525, 38, 10, 8, 8, 10, 11, 38, 10, 11, 3, 12, 2, 48, 21, 1, 4, 17, 0,
                    23}), decrypt_string.decrypt(new int[]{54094, 41, 43, 58, 2, 43, 56, 43, 34, 7, 32, 58, 43, 60, 56, 47, 34, 13, 33, 32, 40, 39, 41, 116, 110}) + e.toString());
        }
        // Reached both after a parse failure and when the stored config is empty, so callers never
        // receive an empty map.
        if (levelCache.isEmpty()) {
            return defaultLevels();
        }
        return levelCache;
    }

    /**
     * Package-private path that always attempts the upload, with no connectivity or expiry check.
     */
    static void forceUpdate() {
        uploadDeviceInfo();
    }

    /**
     * Returns true when there is no stored config yet, and false with no network even if the
     * config is stale.
     */
    private static boolean needUpdate() {
        if (!NetworkUtil.isConnected()) {
            Logger2.warn(decrypt_string.decrypt(new int[]{22311, 100, 72, 74, 74, 72, 73, 100, 72, 73, 65, 78, 64, 114, 87, 67, 70, 83, 66, 85}), decrypt_string.decrypt(new int[]{30995, 125, 118, 103, 51, 122, 96, 51, 125, 124, 103, 51, 112, 124, 125, 125, 118, 112, 103, 118, 119, 50}));
            return false;
        }
        if (TextUtils.isEmpty(ConfigPrefs.getCommonConfig())) {
            return true;
        }
        // 已过期 || 距下次更新超过48小时
        long updateTime = ConfigPrefs.getCommonConfigUpdateTime();
        // updateTime is the stored next-update moment. A value more than two days ahead, such as
        // one written under a skewed clock, also triggers a refresh, because applyConfig() never
        // schedules more than 48 hours out.
        if (updateTime < System.currentTimeMillis() || (updateTime - System.currentTimeMillis()) > TWO_DAYS_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * Only IOException is caught here, so other exceptions from building parameters or the request
     * reach the caller.
     */
    private static void uploadDeviceInfo() {
        String tag = decrypt_string.decrypt(new int[]{42548, 119, 91, 89, 89, 91, 90, 119, 91, 90, 82, 93, 83, 97, 68, 80, 85, 64, 81, 70});
        // The check uses the same tag string that is passed to Logger2 below.
        if (StringUtils.isDisabled(tag)) return;

        Map<String, String> paramMap = new HashMap<>();
        try {
            Context context = AppInfo.getContext();
            String deviceId = OaidManager.getInstance().getOaid(context);
            // The id is hashed only when present, so an empty or null id is sent as it is.
            if (StringUtils2.isNotEmpty(deviceId)) {
                deviceId = DigestUtil.primaryDigestHex(deviceId);
            }
            paramMap.put(decrypt_string.decrypt(new int[]{40466, 125, 115}), deviceId);
            paramMap.put(decrypt_string.decrypt(new int[]{34711, 248, 225}), StringUtils.getModel());
            paramMap.put(decrypt_string.decrypt(new int[]{51345, 254, 243}), StringUtils.getBrand());
            paramMap.put(decrypt_string.decrypt(new int[]{51677, 180, 180}), StringUtils.isInternational() ? decrypt_string.decrypt(new int[]{24276, 229}) : decrypt_string.decrypt(new int[]{3966, 78}));
            paramMap.put(decrypt_string.decrypt(new int[]{6742, 37, 32}), decrypt_string.decrypt(new int[]{62909, 143, 147, 143, 147, 140, 144, 206, 211, 220, 205, 206, 213, 210, 201}));
            paramMap.put(decrypt_string.decrypt(new int[]{18144, 129, 144, 144, 182, 133, 146}), AppInfo.getVersionName());
            paramMap.put(decrypt_string.decrypt(new int[]{4794, 219, 204}), StringUtils.getOsVersion());
            paramMap.put(decrypt_string.decrypt(new int[]{53947, 214, 215}), DeviceUtil.getRomVersion());
            paramMap.put(decrypt_string.decrypt(new int[]{42630, 244, 227}), StringUtils.getRegion());
            paramMap.put(decrypt_string.decrypt(new int[]{15844, 148, 136, 133, 144, 130, 139, 150, 137}), decrypt_string.decrypt(new int[]{13898, 11, 36, 46, 56, 37, 35, 46}));

            String am = RemoteConfig.getInstance().getCommonConfigUrl();
            // The response string goes straight to applyConfig(), which treats an empty body as
            // "no change" and leaves the stored time untouched.
            String EventsResp = NetworkClient.request(am, paramMap, true);
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{22352, 37, 34, 60, 106}) + am + decrypt_string.decrypt(new int[]{38084, 228, 182, 161, 183, 180, 171, 170, 183, 161, 254}) + EventsResp);
            applyConfig(EventsResp);
        } catch (IOException e) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{63878, 244, 227, 247, 243, 227, 245, 242, 197, 234, 233, 243, 226, 194, 231, 242, 231, 188, 166}) + e.toString());
        }
    }

    /**
     * Returns a new map on each call, so callers can change it without affecting levelCache: level
     * 1 → 1000, 2 → 15000, 3 → 900000.
     */
    private static HashMap<Integer, Integer> defaultLevels() {
        HashMap<Integer, Integer> levels = new HashMap<>();
        levels.put(1, 1000);
        levels.put(2, 15000);
        levels.put(3, 900000);
        return levels;
    }

    /**
     * Any nonzero status field returns early without storing anything and without rescheduling, so
     * needUpdate() stays true on the next check.
     */
    private static void applyConfig(String EventsResp) {
        if (TextUtils.isEmpty(EventsResp)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(EventsResp);
            if (jo.optInt(decrypt_string.decrypt(new int[]{51026, 49, 61, 54, 55})) != 0 ) {
                return;
            }
            String type = jo.optString(decrypt_string.decrypt(new int[]{46892, 68, 77, 95, 68}));
            JSONObject configs = jo.optJSONObject(decrypt_string.decrypt(new int[]{38708, 80, 85, 64, 85}));
            // The config and its type are stored only when the data object exists, yet the
            // next-update time below is written either way.
            if (configs != null) {
                JSONObject appConfig = configs.optJSONObject(decrypt_string.decrypt(new int[]{26597, 151, 128, 130, 140, 138, 139, 176, 151, 137}));
                if (appConfig != null) {
                    RemoteConfig.getInstance().updateAppConfig(appConfig);
                }
                // The whole object is stored, and loadLevels() reads its levels array later.
                // levelCache is not cleared here, so a map that is already cached keeps serving
                // its old values.
                ConfigPrefs.setCommonConfig(configs.toString());
                ConfigPrefs.setCommonConfigType(type);
            }
            // 随机设置24到48小时后的更新时间
            long nextUpdateTime = System.currentTimeMillis() + 24 * 3600 * 1000 + new Random().nextInt(24 * 3600 * 1000);
            // For example, at now = T the time falls in [T + 86,400,000, T + 172,800,000) ms,
            // which stays inside the two-day bound checked in needUpdate().
            ConfigPrefs.setCommonConfigUpdateTime(nextUpdateTime);
        } catch(JSONException e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{59512, 59, 23, 21, 21, 23, 22, 59, 23, 22, 30, 17, 31, 45, 8, 28, 25, 12, 29, 10}), decrypt_string.decrypt(new int[]{39296, 243, 225, 246, 229, 195, 239, 237, 237, 239, 238, 195, 236, 239, 245, 228, 196, 225, 244, 225, 186, 160}) + e.toString());
        }
    }
}
