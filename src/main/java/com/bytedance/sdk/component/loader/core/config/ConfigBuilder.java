/*
 * Collects the cache config, the executor that runs the load chains and the host's fetcher through
 * chained setters, then hands them to a new LoaderConfig, whose getters TunnelScheduler reads.
 */
package com.bytedance.sdk.component.loader.core.config;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.loader.LoaderConfig;
import com.bytedance.sdk.component.loader.ProxyDispatcher;

import java.util.concurrent.ExecutorService;

public class ConfigBuilder {
    private CacheConfig diskCache;
    private ExecutorService executor;
    private ProxyDispatcher dispatcher;

    public ConfigBuilder diskCache(CacheConfig diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public ConfigBuilder executor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public ConfigBuilder dispatcher(ProxyDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * Each call makes a fresh LoaderConfig from the current values, and any part never set is
     * passed on as null.
     */
    public LoaderConfig build() {
        return new LoaderConfig(diskCache, executor, dispatcher);
    }
}
