package com.bytedance.sdk.component.loader;

import com.bytedance.sdk.component.cache.CacheConfig;

import java.util.concurrent.ExecutorService;

/**
 * The image loader's setup: its cache limits and directory, the executor its requests run on
 * and the host's fetcher.
 */
public class LoaderConfig {
    private final CacheConfig diskCache;
    private final ExecutorService executor;
    private final ProxyDispatcher dispatcher;

    public LoaderConfig(CacheConfig diskCache, ExecutorService executor, ProxyDispatcher dispatcher) {
        this.diskCache = diskCache;
        this.executor = executor;
        this.dispatcher = dispatcher;
    }

    public CacheConfig getDiskCache() {
        return diskCache;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ProxyDispatcher getDispatcher() {
        return dispatcher;
    }
}
