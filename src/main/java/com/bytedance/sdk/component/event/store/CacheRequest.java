package com.bytedance.sdk.component.event.store;

import com.bytedance.sdk.component.analytics.model.AdConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each event channel's tracking sender: an EventReporter over the channel's EventStore, made on
 * first use and kept for the config.
 */
public class CacheRequest {
    private static final Map<AdConfig, EventSender> senders = new ConcurrentHashMap<>();

    public static EventSender of(AdConfig config) {
        return senders.computeIfAbsent(config, c -> new EventReporter(new EventStore(c), c));
    }
}
