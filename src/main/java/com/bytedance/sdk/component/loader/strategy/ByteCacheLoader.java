/*
 * Looks up raw image bytes by the disk cache key. The lookup uses the scheduler's disk cache, or
 * the external stream caches when external caching is enabled on the request or on its cache
 * config. A hit is passed to ByteResponseHandler with no network response and copied into the byte
 * cache, and a miss moves the request on to NetworkLoader.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.cache.StreamCache;
import com.bytedance.sdk.component.cache.disk.DiskCache;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.common.decrypt_string;

import java.util.Collection;

public class ByteCacheLoader extends LoadStep {

    /**
     * Returns null when the scheduler has no disk cache for the config, which process treats as a
     * miss.
     */
    private byte[] loadFromCache(final PoolSettings keyRequest, String key) {
        DiskCache cache = keyRequest.getScheduler().getDiskCache(keyRequest.getCacheConfig());
        if (cache == null) {
            return null;
        }
        return (byte[]) cache.get(key);
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        String cacheKey = keyRequest.getDiskCacheKey();
        byte[] data;
        // If either flag enables external caching, the lookup goes only to the external caches and
        // the scheduler's own disk cache is not read.
        if (!keyRequest.isExternalCacheEnabled() && !keyRequest.getCacheConfig().isExternalCacheEnabled()) {
            data = loadFromCache(keyRequest, cacheKey);
        } else {
            data = loadFromLoaders(keyRequest, cacheKey);
        }

        if (data == null) {
            keyRequest.proceed(new NetworkLoader());
        } else {
            keyRequest.proceed(new ByteResponseHandler(data, null));
            // The bytes are copied into the byte cache so that DiskCacheLoader finds them on the
            // next load with the same key.
            keyRequest.getScheduler().getByteCache(keyRequest.getCacheConfig()).put(cacheKey, data);
        }
    }

    /**
     * Returns the first non-null entry in the collection's iteration order; a null collection, an
     * empty one or misses in every cache give null.
     */
    private byte[] loadFromLoaders(final PoolSettings keyRequest, String key) {
        keyRequest.getScheduler().getDiskCache(keyRequest.getCacheConfig());

        Collection<StreamCache> cacheCanals = keyRequest.getScheduler().getExternalDiskCaches();
        if (cacheCanals == null) {
            return null;
        }
        byte[] data = null;
        for (StreamCache canal : cacheCanals) {
            data = (byte[]) canal.get(key);
            if (data != null) {
                break;
            }
        }
        return data;
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000f826,
                0x00000042,
                0x0000004f,
                0x00000055,
                0x0000004d,
                0x00000079,
                0x00000045,
                0x00000047,
                0x00000045,
                0x0000004e,
                0x00000043});
    }
}
