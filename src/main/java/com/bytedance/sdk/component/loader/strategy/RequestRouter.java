/*
 * Picks the first load step from the request's cache config. It uses the memory lookup when memory
 * caching is enabled, and the byte-cache and disk lookup when only disk caching is on. It falls
 * back to the network when the config is null or both are off.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.common.decrypt_string;

public class RequestRouter extends LoadStep {
    @Override
    public void process(final PoolSettings keyRequest) {
        CacheConfig config = keyRequest.getCacheConfig();
        if (config != null) {
            // Memory takes priority; on a miss the disk cache is still reached through
            // MemoryCacheLoader, DiskCacheLoader and then ByteCacheLoader.
            if (config.isMemoryEnabled()) {
                keyRequest.proceed(new MemoryCacheLoader());
                return;
            } else if (config.isDiskEnabled()) {
                keyRequest.proceed(new ByteCacheLoader());
                return;
            }
        }
        // 如果缓存策略都没有开启，走网络
        keyRequest.proceed(new NetworkLoader());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x00009cfa,
                0x00000099,
                0x0000009b,
                0x00000099,
                0x00000092,
                0x0000009f,
                0x000000a5,
                0x0000008a,
                0x00000095,
                0x00000096,
                0x00000093,
                0x00000099,
                0x00000083});
    }
}
