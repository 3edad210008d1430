/*
 * Keeps one HostMonitor and one LocationReporter per app id, each built from the id on its first
 * request and returned to every later caller.
 */
package com.bytedance.sdk.component.cache2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One host monitor and one settings reporter per app id, made on first use.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<Integer, HostMonitor> monitors = new HashMap<>();
    private final Map<Integer, LocationReporter> reporters = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The maps are plain HashMaps, so the lock makes each id's check-and-create happen once.
     */
    public synchronized HostMonitor getSettings(int appId) {
        return monitors.computeIfAbsent(appId, HostMonitor::new);
    }

    /**
     * The context is not used; the reporter is built from the app id alone.
     */
    public synchronized LocationReporter getReporter(int appId, Context context) {
        return reporters.computeIfAbsent(appId, LocationReporter::new);
    }
}
