/*
 * Resolves configuration values for a download task by layering the task's own JSON over a global
 * JSON taken from Downloader2. The typed getters read the task value only when the task JSON has
 * the key and the global force-global map does not hold 1 for it; otherwise they read the live
 * global JSON. getBoolean works differently, reading nested objects under one fixed key, each with
 * its own default flag. Instances are cached per download id in a bounded cache plus a single
 * most-recent slot. A global switch makes lookups return the shared DEFAULT, which has no task
 * JSON.
 */
package com.ss.android.socialbase.downloader.registry;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.BoundedCache;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSettings {
    /**
     * Keyed by download id; every access in this class synchronizes on the cache object itself.
     */
    private static final BoundedCache<Integer, DownloadSettings> sCache = new BoundedCache<>(16, 16);
    /**
     * Holds null task JSON, so its typed getters go straight to the global JSON and its getBoolean
     * goes to the global nested object.
     */
    private static final DownloadSettings DEFAULT = new DownloadSettings(null);

    private final JSONObject settings;
    /**
     * Mutable: set each time get or cache hands out this instance. An instance shared by several
     * ids, DEFAULT included, carries whichever id was stamped last.
     */
    private int id;

    // 值为 1 的键始终读取全局配置
    private static JSONObject sCachedInt;
    // 为 true 时忽略单个下载任务的配置
    private static boolean sCachedLongThird;
    /**
     * Global nested object read by getBoolean, and the object setOverride writes into.
     */
    private static JSONObject sCachedGlobalSettings;
    /**
     * The task's nested object under the same fixed key, or null when it is absent or that key is
     * forced global.
     */
    private final JSONObject sFileNameCache;
    /**
     * Task-wide fallback for getBoolean when the nested object lacks a key. It comes from a fixed
     * flag inside that object and is null when the flag is missing or forced global.
     */
    private final Boolean sFileName;
    /**
     * Global counterpart of sFileName, taken from the same flag in the global nested object.
     */
    private static Boolean ComplianceInfo;
    // 最近一次访问的配置
    private static DownloadSettings sCachedFirstLong;

    static {

        // Runs once on class load, after sCache and DEFAULT exist. DEFAULT's constructor skips all
        // lookups because its JSON is null, so it does not depend on the values loaded here.
        DownloadSettings.loadGlobal();
    }

    /**
     * Extracts the nested object and its default flag once. Because both fields are final, a later
     * loadGlobal that changes the force-global map does not alter them on existing instances.
     */
    private DownloadSettings(JSONObject settings) {
        this.settings = settings;


        JSONObject jsonObjOfFile = null;
        Boolean defaultOfFile = null;

        if (settings != null) {

            String path = decrypt_string.decrypt(new int[]{10890, 232, 255, 237, 236, 227, 242});
            if (!isForceGlobal(path)) {

                JSONObject jsonObj = settings.optJSONObject(path);
                if (jsonObj != null) {
                    jsonObjOfFile = jsonObj;
                    String fileName = decrypt_string.decrypt(new int[]{4336, 148, 149, 150, 145, 133, 156, 132});
                    if (jsonObj.has(fileName) && !isForceGlobal(fileName)) {
                        // optInt falls back to 0, so any value other than 1, including a
                        // non-numeric one, gives false.
                        defaultOfFile = jsonObj.optInt(fileName, 0) == 1;
                    }
                }
            }
        }

        this.sFileNameCache = jsonObjOfFile;
        this.sFileName = defaultOfFile;
    }

    @NonNull
    public static DownloadSettings getDefault() {
        return DEFAULT;
    }

    public static void loadGlobal() {
        JSONObject j = Downloader2.getGlobalSettings();

        // Only the value 1 turns the switch on; a missing key reads as 0 and leaves it off.
        DownloadSettings.sCachedLongThird = j.optInt(decrypt_string.decrypt(new int[]{44569, 125, 112, 106, 120, 123, 117, 124, 70, 109, 120, 106, 114, 70, 106, 124, 109, 109, 112, 119, 126}), 0) == 1;

        // Null when the key is absent, in which case isForceGlobal reports false for every key.
        DownloadSettings.sCachedInt = j.optJSONObject(decrypt_string.decrypt(new int[]{9184, 132, 137, 147, 129, 130, 140, 133, 132, 191, 148, 129, 147, 139, 191, 139, 133, 153, 147}));
        JSONObject jsonObject = j.optJSONObject(decrypt_string.decrypt(new int[]{2790, 132, 147, 129, 128, 143, 158}));

        Boolean checked = null;

        if (jsonObject != null) {
            String key = decrypt_string.decrypt(new int[]{47492, 224, 225, 226, 229, 241, 232, 240});
            if (jsonObject.has(key)) {
                int securityInfo = jsonObject.optInt(key, 0);
                checked = securityInfo == 1;
            }
        }
        DownloadSettings.sCachedGlobalSettings = jsonObject;
        DownloadSettings.ComplianceInfo = checked;
    }

    public static boolean isForceGlobal(String key) {
        // Example: with the map {a: 1}, isForceGlobal("a") is true, while {a: 2} or a missing a
        // gives false.
        return DownloadSettings.sCachedInt != null && DownloadSettings.sCachedInt.optInt(key, 0) == 1;
    }

    @NonNull
    public static JSONObject globalJson() {
        // Fetched on every call rather than cached, so the typed getters see global changes at
        // once, unlike the nested objects that only loadGlobal refreshes.
        return Downloader2.getGlobalSettings();
    }

    public JSONArray optJsonArray(String key) {
        // has(key) decides the source. A task key holding a non-array value yields null from the
        // task rather than the global value.
        return settings != null && settings.has(key) && !isForceGlobal(key) ? settings.optJSONArray(key) : globalJson().optJSONArray(key);
    }

    public JSONObject optJsonObject(String key) {
        return settings != null && settings.has(key) && !isForceGlobal(key) ? settings.optJSONObject(key) : globalJson().optJSONObject(key);
    }

    public String getString(String key) {
        return getString(key, decrypt_string.decrypt(new int[]{39346}));
    }

    /**
     * Lookup order: task nested value, task default flag, global nested value, global default
     * flag, then defaultValue. Only the int 1 means true. Example: with task nested {a: 0} and
     * global nested {a: 1}, getBoolean("a", true) returns false because the task has the key.
     */
    public boolean getBoolean(String key, boolean defaultValue) {

        // 先查任务自身的配置，再查全局配置
        if (sFileNameCache != null && !isForceGlobal(key)) {
            if (sFileNameCache.has(key)) {
                // defaultValue only matters when the stored value cannot be read as an int.
                return sFileNameCache.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            // A set task default flag ends the search, even for keys the global nested object
            // defines.
            if (sFileName != null) {
                return sFileName;
            }
        }

        if (DownloadSettings.sCachedGlobalSettings != null) {
            if (sCachedGlobalSettings.has(key)) {
                return DownloadSettings.sCachedGlobalSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            if (DownloadSettings.ComplianceInfo != null) {
                return DownloadSettings.ComplianceInfo;
            }
        }
        return defaultValue;
    }

    private static DownloadSettings fromDownloadId(int downloadId) {
        // With the switch on, no task record is read at all.
        if (sCachedLongThird) {
            return DEFAULT;
        }
        Context context = Downloader2.getAppContext();
        if (context != null) {
            // Returns DEFAULT when there is no context or no record for this id, and get then
            // caches that DEFAULT under the id.
            DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
            if (info != null) {
                return fromInfo(info);
            }
        }

        return DEFAULT;
    }

    /**
     * Writes 1 or 0 into the global nested object that getBoolean reads, creating it if missing.
     * The typed getters read globalJson and do not see these writes, and the next loadGlobal
     * replaces the object and drops them.
     */
    public static void setOverride(String key, boolean value) {
        try {
            if (sCachedGlobalSettings == null) {
                sCachedGlobalSettings = new JSONObject();
            }
            sCachedGlobalSettings.put(key, value ? 1 : 0);
        } catch (JSONException e) {
            // ignore
        }
    }

    @NonNull
    public static DownloadSettings get(int downloadId) {
        return get(downloadId, (DownloadInfo) null);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    @NonNull
    public static DownloadSettings get(DownloadInfo info) {
        if (info == null) {
            return DEFAULT;
        }

        return get(info.getId(), info);
    }

    public static void removeCached(int id) {
        // Clears the fast-path slot first, so a later get for this id does not return the removed
        // instance.
        if (sCachedFirstLong != null && sCachedFirstLong.id == id) {
            sCachedFirstLong = null;
        }
        synchronized (sCache) {
            sCache.remove(id);
        }
    }

    /**
     * Checks the most-recent slot, then the bounded cache, then builds from info, or from the id
     * when info is null. The result is cached and becomes the most-recent slot. The slot is read
     * without the lock, and the lock is released between the cache get and put.
     */
    private static DownloadSettings get(int downloadId, DownloadInfo info) {
        DownloadSettings last = sCachedFirstLong;
        if (last != null && last.id == downloadId) {
            return last;
        }
        DownloadSettings settings;
        synchronized (sCache) {
            settings = sCache.get(downloadId);
        }
        if (settings == null) {
            settings = info == null ? fromDownloadId(downloadId) : fromInfo(info);
            synchronized (sCache) {
                sCache.put(downloadId, settings);
            }
        }
        // Stamping the id lets the fast path and removeCached match this instance later.
        settings.id = downloadId;
        sCachedFirstLong = settings;
        return settings;
    }

    private static DownloadSettings fromInfo(DownloadInfo info) {
        if (sCachedLongThird) {
            return DEFAULT;
        }
        try {
            // An empty or unparsable string yields DEFAULT, and parse errors are printed rather
            // than thrown.
            String settingsString = info.getDownloadSettingString();
            if (!TextUtils.isEmpty(settingsString)) {
                JSONObject json = new JSONObject(settingsString);
                return new DownloadSettings(json);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return DEFAULT;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return settings != null && settings.has(key) && !isForceGlobal(key)
                ? settings.optInt(key, defaultValue) : globalJson().optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return settings != null && settings.has(key) && !isForceGlobal(key)
                ? settings.optLong(key, defaultValue) : globalJson().optLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return settings != null && settings.has(key) && !isForceGlobal(key)
                ? settings.optDouble(key, defaultValue) : globalJson().optDouble(key, defaultValue);
    }


    public String getString(String key, String defaultValue) {
        return settings != null && settings.has(key) && !isForceGlobal(key)
                ? settings.optString(key, defaultValue) : globalJson().optString(key, defaultValue);
    }

    @NonNull
    public static DownloadSettings fromJson(JSONObject json) {
        // Compares by identity: passing the global object itself returns DEFAULT, but an equal
        // copy of it does not.
        if (json == null || json == globalJson() || sCachedLongThird) {
            return DEFAULT;
        }

        DownloadSettings last = sCachedFirstLong;
        if (last != null && last.settings == json) {
            return last;
        }
        synchronized (sCache) {
            // Scans cached instances for the same JSON object, so repeated calls reuse one
            // instance. An instance created below goes only into the most-recent slot, not into
            // sCache.
            for (DownloadSettings setting : sCache.values()) {
                if (setting.settings == json) {
                    sCachedFirstLong = setting;
                    return setting;
                }
            }
        }
        sCachedFirstLong = new DownloadSettings(json);
        return sCachedFirstLong;
    }

    /**
     * Registers json under downloadId, reusing any instance already built over the same JSON
     * object and relabelling its id. Unlike get, this reads the most-recent slot inside the lock.
     */
    public static void cache(int downloadId, JSONObject json) {
        if (json == null || json == globalJson() || sCachedLongThird) {
            return;
        }
        synchronized (sCache) {
            DownloadSettings downloadSettings;
            // On a slot match the slot stays as it is; otherwise the found or new instance becomes
            // the slot.
            if (sCachedFirstLong != null && sCachedFirstLong.settings == json) {
                downloadSettings = sCachedFirstLong;
                downloadSettings.id = downloadId;
            } else {
                downloadSettings = null;
                for (DownloadSettings setting : sCache.values()) {
                    if (setting.settings == json) {
                        setting.id = downloadId;
                        downloadSettings = setting;
                        break;
                    }
                }
                if (downloadSettings == null) {
                    downloadSettings = new DownloadSettings(json);
                    downloadSettings.id = downloadId;
                }
                sCachedFirstLong = downloadSettings;
            }
            sCache.put(downloadId, downloadSettings);
        }
    }

    // The names the callers use for the members above.

    @NonNull
    public static DownloadSettings getInstance() {
        return getDefault();
    }

    @NonNull
    public static DownloadSettings obtainGlobal() {
        return getDefault();
    }

    @NonNull
    public static DownloadSettings getGlobal() {
        return getDefault();
    }

    @NonNull
    public static DownloadSettings getGlobalSettings() {
        return getDefault();
    }


    @NonNull
    public static DownloadSettings getInstance(int downloadId) {
        return get(downloadId);
    }

    @NonNull
    public static DownloadSettings obtain(int downloadId) {
        return get(downloadId);
    }

    @NonNull
    public static DownloadSettings forDownload(int downloadId) {
        return get(downloadId);
    }

    @NonNull
    public static DownloadSettings forDownload(DownloadInfo info) {
        return get(info);
    }

    @NonNull
    public static DownloadSettings forTask(int downloadId) {
        return get(downloadId);
    }

    @NonNull
    public static DownloadSettings getInstance(DownloadInfo info) {
        return get(info);
    }

    @NonNull
    public static DownloadSettings obtain(DownloadInfo info) {
        return get(info);
    }

    @NonNull
    public static DownloadSettings getSettings(int downloadId) {
        return get(downloadId);
    }


    @NonNull
    public static DownloadSettings getInstance(JSONObject json) {
        return fromJson(json);
    }

    @NonNull
    public static DownloadSettings parse(JSONObject json) {
        return fromJson(json);
    }

    public static void putSettings(int downloadId, JSONObject json) {
        cache(downloadId, json);
    }

    @NonNull
    public static JSONObject getDefaultSettings() {
        return globalJson();
    }

    @NonNull
    public static JSONObject getRootConfig() {
        return globalJson();
    }

    public static void onGlobalSettingsChanged() {
        // Re-reads the switch, the force-global map and the global nested object. Instances
        // already built keep their constructor-time nested fields.
        loadGlobal();
    }

    public static void release(int downloadId) {
        removeCached(downloadId);
    }

    public static void setFlag(String key, boolean value) {
        setOverride(key, value);
    }

    public int optInt(String key) {
        return getInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public int getIntFlag(String key) {
        return getInt(key);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public int getStoredInt(String key) {
        return getInt(key);
    }

    public long optLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public double optDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    public String opt(String key) {
        return getString(key);
    }

    public JSONObject optJSONObject(String key) {
        return optJsonObject(key);
    }

    public JSONObject getJsonObject(String key) {
        return optJsonObject(key);
    }

    public JSONArray optJSONArray(String key) {
        return optJsonArray(key);
    }

    public JSONArray getJsonArray(String key) {
        return optJsonArray(key);
    }

    public boolean get(String key) {
        return getBoolean(key);
    }

    /**
     * Returns the flag's value through getBoolean, not whether the key exists; a key stored as 0
     * gives false.
     */
    public boolean contains(String key) {
        return getBoolean(key);
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public boolean isFeatureEnabled(String key) {
        return getBoolean(key);
    }

    /**
     * A plain JSON boolean, read like the typed getters above: the task's value when it has the key
     * and the key is not forced global, otherwise the global one.
     */
    public boolean optBoolean(String key, boolean defaultValue) {
        // Unlike getBoolean, this reads the top-level task JSON and the live global JSON, and uses
        // JSON boolean parsing instead of the int-1 rule.
        return settings != null && settings.has(key) && !isForceGlobal(key)
                ? settings.optBoolean(key, defaultValue) : globalJson().optBoolean(key, defaultValue);
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }
}
