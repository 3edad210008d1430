package com.bytedance.sdk.component.loader.core;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.cache.KeyGenerator2;
import com.bytedance.sdk.component.cache.StreamCache;
import com.bytedance.sdk.component.cache.disk.DiskCache;
import com.bytedance.sdk.component.loader.BitmapCache;
import com.bytedance.sdk.component.loader.LoaderConfig;
import com.bytedance.sdk.component.loader.ProxyDispatcher;
import com.bytedance.sdk.component.loader.core.decode.ImageDecoder;
import com.bytedance.sdk.component.loader.strategy.KeyResolver;
import com.bytedance.sdk.component.thread.CacheKeys;
import com.bytedance.sdk.component.util.cache.SoftLruCache;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The image loader: runs each request's load chain on the config's executor and holds what the
 * steps share: per cache config a bitmap cache and a byte cache in memory (each as large as the
 * config's memory size) and a disk cache in its directory, the requests waiting per key, the key
 * generator, the decoder and the host's fetcher.
 */
public class TunnelScheduler {
    final LoaderConfig config;
    private final KeyGenerator2 keyGenerator = CacheKeys.create();
    private final Map<String, List<PoolSettings>> pendingRequests = new ConcurrentHashMap<>();
    private final Map<CacheConfig, SoftLruCache<String, Bitmap>> bitmapCaches = new HashMap<>();
    private final Map<CacheConfig, SoftLruCache<String, byte[]>> byteCaches = new HashMap<>();
    private final Map<CacheConfig, DiskCache> diskCaches = new HashMap<>();
    private final ErrorReporter errorReporter = new ErrorReporter();

    public TunnelScheduler(LoaderConfig config) {
        this.config = config;
    }

    /** Starts the request's load chain on the executor; the dispatcher hears the outcome there. */
    public void submit(final PoolSettings request) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                request.proceed(new KeyResolver());
            }
        });
    }

    public ExecutorService getExecutor() {
        return config.getExecutor();
    }

    public ProxyDispatcher getFetcher() {
        return config.getDispatcher();
    }

    public KeyGenerator2 getKeyGenerator() {
        return keyGenerator;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public Map<String, List<PoolSettings>> getPendingRequests() {
        return pendingRequests;
    }

    public ImageDecoder getDecoder(PoolSettings request) {
        return new ImageDecoder(request.getMaxWidth(), request.getMaxHeight(), request.getBitmapConfig());
    }

    public synchronized SoftLruCache<String, Bitmap> getBitmapCache(CacheConfig cacheConfig) {
        SoftLruCache<String, Bitmap> cache = bitmapCaches.get(cacheConfig);
        if (cache == null) {
            cache = new SoftLruCache<String, Bitmap>(Math.max(1, cacheConfig.getMemoryCacheSize())) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            bitmapCaches.put(cacheConfig, cache);
        }
        return cache;
    }

    public synchronized SoftLruCache<String, byte[]> getByteCache(CacheConfig cacheConfig) {
        SoftLruCache<String, byte[]> cache = byteCaches.get(cacheConfig);
        if (cache == null) {
            cache = new SoftLruCache<String, byte[]>(Math.max(1, cacheConfig.getMemoryCacheSize())) {
                @Override
                protected int sizeOf(String key, byte[] value) {
                    return value.length;
                }
            };
            byteCaches.put(cacheConfig, cache);
        }
        return cache;
    }

    /** The config's disk cache, or null when the config keeps none. */
    public synchronized DiskCache getDiskCache(CacheConfig cacheConfig) {
        File directory = cacheConfig.getDirectory();
        if (!cacheConfig.isDiskEnabled() || directory == null) {
            return null;
        }
        DiskCache cache = diskCaches.get(cacheConfig);
        if (cache == null) {
            cache = new DiskCache(directory, cacheConfig.getDiskCacheSize(), getExecutor());
            diskCaches.put(cacheConfig, cache);
        }
        return cache;
    }

    /** Outside byte caches; nothing in the program registers one. */
    public Collection<StreamCache> getExternalDiskCaches() {
        return null;
    }

    /** Outside bitmap caches; nothing in the program registers one. */
    public Collection<BitmapCache> getExternalBitmapCaches() {
        return null;
    }
}
