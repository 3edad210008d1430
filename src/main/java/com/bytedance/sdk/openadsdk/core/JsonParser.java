package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main process's hand-over store: an object kept under a key (an ad passed to a landing page
 * by its parcel key) until the receiver reads it back under the same key and type.
 */
public class JsonParser {
    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    public static void saveAdData(String key, AdData ad) {
        if (key != null && ad != null) {
            STORE.put(key, ad);
        }
    }

    /** Keeps the host's ad callback under the ad's unique tag. */
    public static void process(String key, com.bytedance.sdk.openadsdk.bridge.ad.listener.AdCallback callback) {
        if (key != null && callback != null) {
            STORE.put(key, callback);
        }
    }

    /** Drops what is kept under the key (the ad is destroyed). */
    public static void process(String key) {
        if (key != null) {
            STORE.remove(key);
        }
    }

    /** The object kept under key, or null when there is none or it is not of the asked type. */
    public static <T> T fromJson(String key, Class<T> type) {
        Object value = key == null ? null : STORE.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Keeps a value under key (a live ad's status mark under its unique tag). */
    public static void put(String key, Object value) {
        if (key != null && value != null) {
            STORE.put(key, value);
        }
    }
}
