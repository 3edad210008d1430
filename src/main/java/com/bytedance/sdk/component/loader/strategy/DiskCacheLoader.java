/*
 * Checks the scheduler's in-memory byte cache under the disk cache key. A hit goes to
 * ByteResponseHandler with no network response, and a miss moves on to ByteCacheLoader, which may
 * in turn fall through to the network.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.common.decrypt_string;

public class DiskCacheLoader extends LoadStep {
    @Override
    public void process(final PoolSettings keyRequest) {
        // get is called directly on the byte cache returned for the config, with no null check.
        byte[] data = keyRequest.getScheduler().getByteCache(keyRequest.getCacheConfig())
                .get(keyRequest.getDiskCacheKey());
        if (data == null) {
            keyRequest.proceed(new ByteCacheLoader());
        } else {
            keyRequest.proceed(new ByteResponseHandler(data, null));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x00009978,
                0x0000000a,
                0x00000019,
                0x0000000f,
                0x00000027,
                0x0000001b,
                0x00000019,
                0x0000001b,
                0x00000010,
                0x0000001d});
    }
}
