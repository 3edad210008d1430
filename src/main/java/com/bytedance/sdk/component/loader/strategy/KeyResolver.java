/*
 * Fills in the request's cache keys when its memory cache key is empty, using the scheduler's
 * KeyGenerator2 for both the key and the source key. It then passes the request to
 * PendingRequestQueue, which groups requests by that memory key.
 */
package com.bytedance.sdk.component.loader.strategy;

import android.text.TextUtils;

import com.bytedance.sdk.component.cache.KeyGenerator2;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.common.decrypt_string;

/**
 * 生成唯一标识
 */

public class KeyResolver extends LoadStep {
    @Override
    public void process(final PoolSettings keyRequest) {
        // Requests that already have a memory cache key skip generation and keep their keys as
        // given; the key must exist before PendingRequestQueue groups by it.
        if (TextUtils.isEmpty(keyRequest.getMemoryCacheKey())) {
            KeyGenerator2 creator = keyRequest.getScheduler().getKeyGenerator();
            keyRequest.setKey(creator.generateKey(keyRequest));
            keyRequest.setRawKey(creator.generateSourceKey(keyRequest));
        }
        keyRequest.proceed(new PendingRequestQueue());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000c209,
                0x0000006e,
                0x0000006c,
                0x00000067,
                0x0000006c,
                0x0000007b,
                0x00000068,
                0x0000007d,
                0x0000006c,
                0x00000056,
                0x00000062,
                0x0000006c,
                0x00000070});
    }
}
