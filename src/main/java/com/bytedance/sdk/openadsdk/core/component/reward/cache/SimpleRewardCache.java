/*
 * Maps reward-ad cache operations directly onto the RewardCacheManager singleton, passing along
 * the cacheEnabled flag set at construction. get reads without locking or writing anything back.
 * persist writes the key-to-uuid mapping in a background task, and save defaults a missing expire
 * time before storing the ad in another task. isExpired returns true for every key, and
 * saveSilently and trackReference do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

public class SimpleRewardCache implements RewardCacheStrategy {

    private boolean cacheEnabled;

    public SimpleRewardCache(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public AdData get(String key) {
        // A plain load: no lock is taken and a hit is not written back, so the result is whatever
        // the manager returns, null included.
        return RewardCacheManager.getInstance().loadInfo(this.cacheEnabled, key);
    }

    @Override
    public void evict(String key) {
        RewardCacheManager.getInstance().delete(this.cacheEnabled, key);
    }

    @Override
    public void save(final AdModel adModel, final AdData adData) {
        // Zero or negative means unset, and the new value is (now ms + max cache size) / 1000; for
        // example 5,000 and 3,000 give 8.
        if (adData.getExpireTime() <= 0) {
            // set expire time to now + RewardCacheManager.getInstance().getMaxCacheSize()
            // 设置过期时间为当前时间 + RewardCacheManager.getInstance().getMaxCacheSize()
            adData.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
        }

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{9329, 33, 3, 20, 29, 30, 16, 21, 34,
                5, 3, 16, 5, 20, 22, 8, 34, 25, 30, 6, 53, 20, 29, 20, 5, 20, 92, 30, 31, 63, 20, 5, 6, 30, 3, 26, 35,
                20, 2, 1, 30, 31, 2, 20})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().storeAd(cacheEnabled, adModel, adData, true);
            }
        });
    }

    @Override
    public boolean isExpired(String key) {
        return true;
    }

    @Override
    public void saveSilently(final AdModel adModel, final AdData adData) {

    }

    @Override
    public void persist(final String key, final AdData adData) {
        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{25276, 236, 206, 217, 208, 211, 221,
                216, 239, 200, 206, 221, 200, 217, 219, 197, 239, 212, 211, 203, 248, 217, 208, 217, 200, 217, 145, 211,
                210, 239, 212, 211, 203})) {
            @Override
            public void run() {
                // The uuid is read from adData when the task runs, not when persist is called.
                RewardCacheManager.getInstance().store(cacheEnabled, key, adData.getUuid());
            }
        });

    }

    @Override
    public void trackReference(final String key, final AdData adData, final Object referenceObject) {
    }
}
