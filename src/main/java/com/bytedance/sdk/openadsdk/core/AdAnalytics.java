package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's custom properties, which the crash filter tags and hands to the crash monitor.
 */
public class AdAnalytics {
    private static final AdAnalytics instance = new AdAnalytics();
    private final Map<String, String> customProperties = new ConcurrentHashMap<>();

    public static AdAnalytics getInstance() {
        return instance;
    }

    /** Keeps the shown ad's data among the custom properties, so a crash report names the ad shown last. */
    public void track(Map<String, String> showData) {
        if (showData != null) {
            customProperties.putAll(showData);
        }
    }

    public Map<String, String> getCustomProperties() {
        return customProperties;
    }
}
