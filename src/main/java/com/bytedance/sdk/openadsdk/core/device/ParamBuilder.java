package com.bytedance.sdk.openadsdk.core.device;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of call parameters built in one chain: add and addAll answer the map itself.
 */
public class ParamBuilder<K, V> extends HashMap<K, V> {

    public ParamBuilder<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }

    public ParamBuilder<K, V> addAll(Map<? extends K, ? extends V> values) {
        if (values != null) {
            putAll(values);
        }
        return this;
    }
}
