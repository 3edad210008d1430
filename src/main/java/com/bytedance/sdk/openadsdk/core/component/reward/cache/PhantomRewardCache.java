/*
 * Serves reward-ad cache operations through the RewardCacheManager singleton and ties cached
 * entries to the lifetime of caller-supplied objects. trackReference registers a PhantomReference
 * for an object against a key and ad uuid. Once the collector enqueues that reference, the next
 * evict drains referenceQueue and calls storeExpiring with false for each tracked entry before
 * deleting its own key. get marks a hit with storeExpiring true, both save paths skip models that
 * have extra info, and stores, persists and tracking run as tasks handed to ThreadUtils.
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

public class PhantomRewardCache implements RewardCacheStrategy {

    private boolean cacheEnabled;

    /**
     * Maps each PhantomReference to the key and uuid it stands for. Holding the reference here
     * keeps it reachable, which it must be for the collector to enqueue it.
     */
    HashMap<Object, RewardCacheEntry> referenceMap = new HashMap<Object, RewardCacheEntry>();

    /**
     * Receives the references created in trackReference after their objects are collected; only
     * evict drains it.
     */
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();


    public PhantomRewardCache(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public AdData get(String key) {
        // The lock makes the load and storeExpiring one step for any code that also locks the
        // manager; a miss returns null with no write.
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
        // Models carrying non-empty extra info are never cached here; the method returns before
        // touching the expire time.
        if (!TextUtils.isEmpty(adModel.getExtraInfo())) {
            return;
        }
        // An unset expire time (zero or less) becomes (now in ms + max cache size) / 1000 with
        // integer division, so now 5,000 and size 3,000 give 8.
        if (adData.getExpireTime() <= 0) {
            // set expire time to now + RewardCacheManager.getInstance().getMaxCacheSize()
            // 设置过期时间为当前时间 + RewardCacheManager.getInstance().getMaxCacheSize()
            adData.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
        }

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{18468, 116, 86, 65, 72, 75, 69, 64,
                119, 80, 86, 69, 80, 65, 67, 93, 118, 65, 71, 75, 82, 65, 86, 93, 9, 75, 74, 106, 65, 80, 83, 75, 86,
                79, 118, 65, 87, 84, 75, 74, 87, 65})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().storeAd(cacheEnabled, adModel, adData, true);
            }
        });
    }

    @Override
    public boolean isExpired(String key) {
        // Expiry is judged only by whether the manager still holds a cache for the key.
        return !RewardCacheManager.getInstance().hasCache(cacheEnabled, key);
    }

    @Override
    public void saveSilently(final AdModel adModel, final AdData adData) {
        // Same filter, expire-time default and background storeAd as save.
        if (!TextUtils.isEmpty(adModel.getExtraInfo())) {
            return;
        }
        if (adData.getExpireTime() <= 0) {
            // set expire time to now + RewardCacheManager.getInstance().getMaxCacheSize()
            // 设置过期时间为当前时间 + RewardCacheManager.getInstance().getMaxCacheSize()
            adData.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
        }

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{32623, 63, 29, 10, 3, 0, 14, 11, 60,
                27, 29, 14, 27, 10, 8, 22, 61, 10, 12, 0, 25, 10, 29, 22, 66, 0, 1, 33, 10, 27, 24, 0, 29, 4, 61, 10,
                28, 31, 0, 1, 28, 10})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().storeAd(cacheEnabled, adModel, adData, true);
            }
        });
    }

    @Override
    public void evict(String key) {
        // release the cache entries whose tracked objects have been collected
        Reference<?> reference = referenceQueue.poll();
        // Polling until null drains every reference enqueued so far, and references missing from
        // referenceMap are skipped. The drain runs before the delete, so tracked entries are
        // updated even when key is not among them.
        for (; reference != null; reference = referenceQueue.poll()) {
            RewardCacheEntry rewardCacheEntry = referenceMap.get(reference);
            if (rewardCacheEntry != null) {
                RewardCacheManager.getInstance().storeExpiring(cacheEnabled, rewardCacheEntry.key, rewardCacheEntry.adId, false);
            }
        }
        
        RewardCacheManager.getInstance().delete(cacheEnabled, key);
        RewardCacheManager.getInstance().removeItem(cacheEnabled, key);
    }

    @Override
    public void persist(final String key, final AdData adData) {
        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{23772, 140, 174, 185, 176, 179, 189,
                184, 143, 168, 174, 189, 168, 185, 187, 165, 142, 185, 191, 179, 170, 185, 174, 165, 241, 179, 178, 143,
                180, 179, 171})) {
            @Override
            public void run() {
                // The key-to-uuid mapping is recorded inside the task rather than on the caller's
                // thread.
                RewardCacheManager.getInstance().store(cacheEnabled, key, adData.getUuid());
            }
        });
    }

    @Override
    public void trackReference(final String key, final AdData adData, final Object referenceObject) {
        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{35059, 163, 129, 150, 159, 156, 146,
                151, 160, 135, 129, 146, 135, 150, 148, 138, 161, 150, 144, 156, 133, 150, 129, 138, 222, 156, 157, 191,
                156, 146, 151})) {
            @Override
            public void run() {
                // An AdData with create time 0 is not tracked, so its object never leads to a
                // storeExpiring call in evict.
                if (adData.getCreateTime() == 0) {
                    return;
                }

                // a phantom reference lets evict notice when the object has been collected
                PhantomReference reference = new PhantomReference(referenceObject, referenceQueue);
                // The tag joins key and uuid only for the debug log; the map entry keeps them as
                // separate fields.
                String reference_tag = key + decrypt_string.decrypt(new int[]{50715, 80151, 110, 110, 114, 127, 80129})
                        + adData.getUuid()
                        + decrypt_string.decrypt(new int[]{28824, 184, 239, 249, 236, 251, 240, 241, 246, 255});
                Logger2.debug(decrypt_string.decrypt(new int[]{65263, 162, 138, 155, 142, 172, 142, 140, 135, 138, 186,
                        155, 134, 131, 156}), reference_tag);
                // The reference object itself is the map key, so evict can look up the entry using
                // what poll returns.
                referenceMap.put(reference, new RewardCacheEntry(key, adData.getUuid()));
            }
        });
    }

    /**
     * Holds the key and ad uuid that evict passes back to storeExpiring once the tracked object is
     * gone.
     */
    public static class RewardCacheEntry {
        String key;
        String adId;

        public RewardCacheEntry(String key, String adId) {
            this.key = key;
            this.adId = adId;
        }
    }
}
