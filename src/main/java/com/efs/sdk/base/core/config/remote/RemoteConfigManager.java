package com.efs.sdk.base.core.config.remote;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration the log server hands out: its version, the report URL and the upload
 * limits that replace the defaults (by limit key, in bytes).
 */
public final class RemoteConfigManager {

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public final RemoteConfig config = new RemoteConfig();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    /**
     * Where logs are posted; the request adds its path. Null until the host or a setting gives it.
     */
    public String getReportUrl(boolean backup) {
        return config.reportUrl;
    }

    public Map<String, String> getLimitConfig() {
        return config.limits;
    }

    /** The server announced a newer configuration version; requests carry it from now on. */
    public void updateConfig(int version) {
        config.mConfigVersion = version;
    }

    public static final class RemoteConfig {
        public volatile int mConfigVersion = 0;
        public volatile String reportUrl;
        public final Map<String, String> limits = new ConcurrentHashMap<>();
    }
}
