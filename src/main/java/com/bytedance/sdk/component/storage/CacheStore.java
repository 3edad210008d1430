package com.bytedance.sdk.component.storage;

import java.util.Map;
import java.util.Set;

/**
 * A named key-value store: typed values under string keys, kept across instances of the store.
 * KevaStorage.getInstance gives one per namespace.
 */
public interface CacheStore {
    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    Map<String, ?> getAll();

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);

    void remove(String key);

    void clear();
}
