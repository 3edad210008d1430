/*
 * Tries to satisfy type 1 and type 2 requests with a Bitmap held in memory, looked up by the
 * memory cache key. The lookup uses the scheduler's bitmap cache, or the external bitmap caches
 * when external caching is enabled on the request or on its config. A hit goes straight to
 * ResultDispatcher with no bytes or response, while a miss, or any other request type, continues
 * with DiskCacheLoader.
 */
package com.bytedance.sdk.component.loader.strategy;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.BitmapCache;
import com.common.decrypt_string;

import java.util.Collection;

public class MemoryCacheLoader extends LoadStep {

    private Bitmap loadFromMemory(final PoolSettings keyRequest) {
        return keyRequest.getScheduler().getBitmapCache(keyRequest.getCacheConfig())
                .get(keyRequest.getMemoryCacheKey());
    }

    /**
     * The first non-null bitmap in iteration order wins; a null collection or misses in every
     * cache return null.
     */
    private Bitmap loadFromPools(final PoolSettings keyRequest) {
        Collection<BitmapCache> cacheCanals = keyRequest.getScheduler().getExternalBitmapCaches();
        if (cacheCanals == null) {
            return null;
        }

        Bitmap bitmap = null;
        for (BitmapCache canal : cacheCanals) {
            bitmap = canal.getBitmap(keyRequest.getMemoryCacheKey());
            if (bitmap != null) {
                break;
            }
        }

        return bitmap;
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        Bitmap bitmap = null;
        int type = keyRequest.getRequestType();
        // Other request types leave bitmap null and so always continue to DiskCacheLoader.
        if (type != 2 && type != 1) {
            // other request types skip the memory cache
        } else if (!keyRequest.isExternalCacheEnabled() && !keyRequest.getCacheConfig().isExternalCacheEnabled()) {
            bitmap = loadFromMemory(keyRequest);
        } else {
            bitmap = loadFromPools(keyRequest);
        }

        // 缓存里面没有图片就需要去磁盘加载图片
        if (bitmap == null) {
            keyRequest.proceed(new DiskCacheLoader());
        } else {
            // The event bytes and response are null, and the isCache flag is false for a memory
            // hit.
            keyRequest.proceed(new ResultDispatcher(bitmap, null, null, false));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000b4d5,
                0x000000b8,
                0x000000b0,
                0x000000b8,
                0x000000ba,
                0x000000a7,
                0x000000ac,
                0x0000008a,
                0x000000b6,
                0x000000b4,
                0x000000b6,
                0x000000bd,
                0x000000b0});
    }
}
