/*
 * Serves reward-ad cache operations through the shared RewardCacheManager singleton, passing the
 * cacheEnabled flag fixed at construction into every call. A read loads the cached AdData and, on
 * a hit, writes the key-to-uuid mapping back while holding the manager's lock. A save fills in a
 * missing expire time and hands the store to a task given to ThreadUtils. isExpired reports true
 * for every key, and saveSilently, persist and trackReference do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

public class LightRewardCache implements RewardCacheStrategy {

    private boolean cacheEnabled;

    public LightRewardCache(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public AdData get(String key) {
        // Locking on the manager instance keeps the load and the follow-up store together, so
        // other code that locks the same instance cannot run between them; on a miss nothing is
        // written and null is returned.
        synchronized (RewardCacheManager.getInstance()) {
            AdData adData = RewardCacheManager.getInstance().loadInfo(cacheEnabled, key);
            if (adData != null) {
                RewardCacheManager.getInstance().store(cacheEnabled, key, adData.getUuid());
            }
            return adData;
        }
    }

    @Override
    public void evict(String key) {
        RewardCacheManager.getInstance().delete(cacheEnabled, key);
    }

    @Override
    public void save(final AdModel adModel, final AdData adData) {
        // An expire time of zero or below counts as unset and becomes the sum of the current
        // milliseconds and the max cache size, integer-divided by 1000; for example 5,000 plus
        // 3,000 gives 8.
        if (adData.getExpireTime() <= 0) {
            // set expire time to now + RewardCacheManager.getInstance().getMaxCacheSize()
            // 设置过期时间为当前时间 + RewardCacheManager.getInstance().getMaxCacheSize()
            adData.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
        }

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{8469, 69, 103, 112, 121, 122, 116,
                113, 70, 97, 103, 116, 97, 112, 114, 108, 89, 122, 116, 113, 81, 112, 121, 112, 97, 112, 56, 122, 123,
                91, 112, 97, 98, 122, 103, 126, 71, 112, 102, 101, 122, 123, 102, 112})) {
            @Override
            public void run() {
                // The ad is stored inside the task rather than on the thread that called save.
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

    }

    @Override
    public void trackReference(final String key, final AdData adData, final Object referenceObject) {

    }
}
