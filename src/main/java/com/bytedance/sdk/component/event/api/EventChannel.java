package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.analytics.model.AdConfig;

/**
 * An event channel as ConfigFactory.get gives it: its config and its sender (both null while no
 * config is registered under the key).
 */
public class EventChannel {
    private final AdConfig config;
    private final CacheManager2 sender;

    public EventChannel(AdConfig config, CacheManager2 sender) {
        this.config = config;
        this.sender = sender;
    }

    public AdConfig getConfig() {
        return config;
    }

    public CacheManager2 getSender() {
        return sender;
    }
}
