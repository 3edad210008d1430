/*
 * Stores named boolean flags as JSON records that hold the value and the time it was written, in a
 * CacheStore built once in the static initializer. saveFlag writes a record and sets cacheLoaded,
 * so the next getFlags call reloads from the store. loadFlags scans all records, deletes ones
 * older than three days, skips ones older than the caller's window, and refreshes the shared flags
 * map. getFlag reads one record straight from the store and does not use the map.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 带写入时间的布尔开关缓存
 */
public final class FlagStore {

    private static final CacheStore store;
    /**
     * Snapshot from the last loadFlags; getFlags hands out copies so callers cannot change it.
     */
    public static volatile Map<String, Boolean> flags = new ConcurrentHashMap<>();
    static {
        store = AdRequestHelper.buildRequestWithFlag(com.common.decrypt_string.decrypt(new int[]{52672,  180,  180,  159,  179,  163,  168,  165,  173,  165,  159,  163,  168,  165,  163,  171,  159,  172,  169,  179,  180,  159,  163,  161,  163,  168,  165}), true);
    }


    private FlagStore() {
    }

    public static void saveFlag(String flag, Boolean v) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        try {
            String value;
            // A null value is stored as a preset string and read back through
            // Boolean.parseBoolean, which yields true only for a case-insensitive "true".
            if (v == null) {
                value = com.common.decrypt_string.decrypt(new int[]{26788});
            } else {
                value = v.toString();
            }
            JSONObject obj = new JSONObject();
            obj.put(com.common.decrypt_string.decrypt(new int[]{27521,  247,  224,  237,  244,  228}), value);
            obj.put(com.common.decrypt_string.decrypt(new int[]{62244,  80,  77,  73,  65}), System.currentTimeMillis());
            store.putString(flag, obj.toString());

            // Marks the map as out of date, so the next getFlags call reloads it.
            cacheLoaded.set(true);
        } catch (Throwable ignored) {

        }
    }

    /**
     * True means the map must be reloaded. It starts true so that the first getFlags call reads
     * the store.
     */
    private static AtomicBoolean cacheLoaded = new AtomicBoolean(true);

    public static Map<String, Boolean> loadFlags(long localMs) {
        Map<String, Boolean> cacheFlags = new HashMap<>();
        try {
            Map<String, ?> all = store.getAll();
            if (all == null || all.isEmpty()) {
                return cacheFlags;
            }
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // A malformed record throws into the outer catch and ends the loop. The flags map
                // is then not refreshed, and the entries gathered so far are returned.
                JSONObject obj = new JSONObject(entry.getValue().toString());
                long modifyTime = obj.getLong(com.common.decrypt_string.decrypt(new int[]{30405,  177,  172,  168,  160}));
                long l = System.currentTimeMillis() - modifyTime;
                String key = entry.getKey();
                if (l > 259200000L) {
                    // 大于 3 天 的这种删除
                    removeFlag(key);
                    continue;
                }
                // Records between localMs and three days old are left in the store but not
                // returned. For example, with a one-day window, a record two days old is skipped
                // but kept, and a record four days old is deleted.
                if (l > localMs) {
                    continue;
                }
                cacheFlags.put(key, Boolean.parseBoolean(obj.get(com.common.decrypt_string.decrypt(new int[]{33698,  212,  195,  206,  215,  199})).toString()));
            }

            if (flags == null) {
                flags = new ConcurrentHashMap<>();
            } else {
                flags.clear();
            }
            flags.putAll(cacheFlags);
        } catch (Throwable ignored) {
        }
        return cacheFlags;
    }

    public static Map<String, Boolean> getFlags(long localMs) {
        try {

            // Double-checked under the class lock, so only one thread reloads. The localMs of that
            // reloading call decides the snapshot; later calls with another window get the same
            // snapshot until the next saveFlag.
            if (cacheLoaded.get()) {
                synchronized (FlagStore.class) {
                    if (cacheLoaded.get()) {
                        Map<String, Boolean> result = loadFlags(localMs);
                        cacheLoaded.set(false);
                        return result;
                    }
                }
            }
            return new HashMap<>(flags);
        } catch (Throwable e) {
            return new HashMap<>();
        }
    }

    private static JSONObject readJson(String flag) {
        String val = store.getString(flag, com.common.decrypt_string.decrypt(new int[]{9621}));
        if (TextUtils.isEmpty(val)) {
            return null;
        }
        try {
            return new JSONObject(val);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static Boolean getFlag(String flag, long localMs) {
        if (TextUtils.isEmpty(flag)) {
            return null;
        }
        try {
            JSONObject obj = readJson(flag);
            if (obj == null) {
                return null;
            }
            long modifyTime = obj.getLong(com.common.decrypt_string.decrypt(new int[]{56268,  184,  165,  161,  169}));
            // Applies only the caller's window: an expired record returns null but is not deleted
            // here.
            if (System.currentTimeMillis() - modifyTime > localMs) {
                return null;
            }
            return Boolean.parseBoolean(obj.getString(com.common.decrypt_string.decrypt(new int[]{56052,  130,  149,  152,  129,  145})));
        } catch (Throwable ignored) {
        }

        return null;
    }

    private static void removeFlag(String flag) {
        store.remove(flag);
    }
}
