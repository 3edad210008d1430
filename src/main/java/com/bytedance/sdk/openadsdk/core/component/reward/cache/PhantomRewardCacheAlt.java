/*
 * Caches reward ads over the RewardCacheManager singleton with phantom-reference tracking.
 * trackReference links a caller's object to a key and ad uuid, and once the collector enqueues
 * that object's reference, evict turns each matching entry into a storeExpiring call with false
 * before deleting and removing its own key. Hits from get are marked with storeExpiring true under
 * the manager's lock. save skips models with extra info and stores in a background task, while
 * saveSilently does nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class PhantomRewardCacheAlt implements RewardCacheStrategy {
    
    private boolean cacheEnabled;

    /**
     * Holds each registered PhantomReference as a key, keeping it reachable so it can be enqueued,
     * and maps it to the entry evict needs.
     */
    HashMap<Object, RewardCacheEntryAlt> referenceMap = new HashMap<Object, RewardCacheEntryAlt>();

    /**
     * Key and ad uuid pair for one tracked object.
     */
    public static class RewardCacheEntryAlt {
        String key;
        String adId;

        public RewardCacheEntryAlt(String key, String adId) {
            this.key = key;
            this.adId = adId;
        }
    }

    /**
     * Filled by the collector with references created in trackReference; only evict polls it.
     */
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();

    public PhantomRewardCacheAlt(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public AdData get(String key) {
        // Synchronizing on the manager makes the load and the follow-up storeExpiring atomic
        // against other holders of that lock.
        synchronized (RewardCacheManager.getInstance()) {
            AdData adData = RewardCacheManager.getInstance().loadInfo(cacheEnabled, key);
            if (adData != null) {
                RewardCacheManager.getInstance().storeExpiring(cacheEnabled, key, adData.getUuid(), true);
            }
            return adData;
        }
    }

    @Override
    public void save(final AdModel adModel, final AdData adData) {
        // A non-empty extra info string makes save return without storing anything.
        if (!TextUtils.isEmpty(adModel.getExtraInfo())) {
            return;
        }
        // With no positive expire time, it becomes (current ms + max cache size) / 1000; for 5,000
        // and 3,000 that is 8.
        if (adData.getExpireTime() <= 0) {
            // set expire time to now + RewardCacheManager.getInstance().getMaxCacheSize()
            // 设置过期时间为当前时间 + RewardCacheManager.getInstance().getMaxCacheSize()
            adData.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
        }

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{30399, 239, 205, 218, 211, 208, 222,
                219, 236, 203, 205, 222, 203, 218, 216, 198, 237, 218, 220, 208, 201, 218, 205, 198, 146, 208, 209, 241,
                218, 203, 200, 208, 205, 212, 237, 218, 204, 207, 208, 209, 204, 218})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().storeAd(cacheEnabled, adModel, adData, true);
            }
        });
    }

    @Override
    public void saveSilently(AdModel adModel, AdData adData) {

    }

    @Override
    public void evict(String key) {
        // release the cache entries whose tracked objects have been collected
        Reference<?> reference = referenceQueue.poll();
        // Each poll removes one reference, and the loop ends at the first null, so one evict
        // handles all references queued at that moment.
        for (; reference != null; reference = referenceQueue.poll()) {
            RewardCacheEntryAlt rewardCacheEntry = referenceMap.get(reference);
            if (rewardCacheEntry != null) {
                RewardCacheManager.getInstance().storeExpiring(cacheEnabled, rewardCacheEntry.key, rewardCacheEntry.adId, false);
            }
        }

        // The key's own entry is deleted and then removed, after the queued entries are handled.
        RewardCacheManager.getInstance().delete(cacheEnabled, key);

        RewardCacheManager.getInstance().removeItem(cacheEnabled, key);
    }

    @Override
    public void persist(final String key, final AdData adData) {
        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{25716, 36, 6, 17, 24, 27, 21, 16,
                39, 0, 6, 21, 0, 17, 19, 13, 38, 17, 23, 27, 2, 17, 6, 13, 89, 27, 26, 39, 28, 27, 3})) {
            @Override
            public void run() {
                // The key-to-uuid store runs in the task, not on the calling thread.
                RewardCacheManager.getInstance().store(cacheEnabled, key, adData.getUuid());
            }
        });
    }

    @Override
    public boolean isExpired(String key) {
        // True whenever the manager holds no cache for the key.
        return !RewardCacheManager.getInstance().hasCache(cacheEnabled, key);
    }


    @Override
    public void trackReference(final String key, final AdData adData, final Object referenceObject) {
        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{9585, 33, 3, 20, 29, 30, 16, 21, 34,
                5, 3, 16, 5, 20, 22, 8, 35, 20, 18, 30, 7, 20, 3, 8, 92, 30, 31, 61, 30, 16, 21})) {
            @Override
            public void run() {
                // Ads with create time 0 return before any reference is made, so they are never
                // tracked.
                if (adData.getCreateTime() == 0) {
                    return;
                }

                // a phantom reference lets evict notice when the object has been collected
                PhantomReference reference = new PhantomReference(referenceObject, referenceQueue);
                // Built only for the debug log line below.
                String reference_tag = key + decrypt_string.decrypt(new int[]{29050, 102006, 15, 15, 19, 30, 101984})
                        + adData.getUuid()
                        + decrypt_string.decrypt(new int[]{12292, 36, 115, 101, 112, 103, 108, 109, 106, 99});
                Logger2.debug(decrypt_string.decrypt(new int[]{27087, 130, 170, 187, 174, 140, 174, 172, 167, 170, 154,
                        187, 166, 163, 188}), reference_tag);
                referenceMap.put(reference, new RewardCacheEntryAlt(key, adData.getUuid()));
            }
        });
    }
}
