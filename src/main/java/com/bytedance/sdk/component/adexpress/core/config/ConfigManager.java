package com.bytedance.sdk.component.adexpress.core.config;

/**
 * The express render's settings. It holds the WebView pool's sizes; no file of the first commit
 * gives it any, so it has none (null) and the pool keeps its own defaults.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private PoolConfig poolConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }
}
