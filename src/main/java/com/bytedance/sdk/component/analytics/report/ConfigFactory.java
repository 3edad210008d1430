package com.bytedance.sdk.component.analytics.report;

import com.bytedance.sdk.component.analytics.api.ReportListener;
import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.event.api.CacheManager2;
import com.bytedance.sdk.component.event.api.EventChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event channels' configs by key and by name (each AdConfig registers itself), their senders,
 * and the listeners told of each reported priority event.
 */
public class ConfigFactory {
    private static final Map<String, AdConfig> byKey = new ConcurrentHashMap<>();
    private static final Map<String, AdConfig> byName = new ConcurrentHashMap<>();
    private static final List<ReportListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, EventChannel> channels = new ConcurrentHashMap<>();

    public static void register(AdConfig config) {
        if (config.getKey() != null) {
            byKey.put(config.getKey(), config);
        }
        if (config.getName() != null) {
            byName.put(config.getName(), config);
        }
    }

    public static AdConfig getConfig(String key) {
        return key == null ? null : byKey.get(key);
    }

    /**
     * The channel registered under the key with its sender, made once per key; an empty one while
     * no config is registered under it.
     */
    public static EventChannel get(String key) {
        AdConfig config = getConfig(key);
        if (config == null) {
            return new EventChannel(null, null);
        }
        return channels.computeIfAbsent(key, k -> new EventChannel(config, new CacheManager2(config)));
    }

    /** Hands a record to the sender of the channel registered under the name; nothing while none is. */
    public static void dispatch(CacheItem record, String name) {
        AdConfig config = forName(name);
        if (config != null && config.getKey() != null) {
            CacheManager2 sender = get(config.getKey()).getSender();
            if (sender != null) {
                sender.send(record);
            }
        }
    }

    public static AdConfig forName(String name) {
        return name == null ? null : byName.get(name);
    }

    public static List<ReportListener> getListeners() {
        return listeners;
    }
}
