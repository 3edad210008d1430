package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * How a reward ad is kept in RewardCacheManager's caches under its key (Light, Phantom, PhantomAlt
 * and Simple implement it).
 */
public interface RewardCacheStrategy {

    AdData get(String key);

    void evict(String key);

    void save(AdModel adModel, AdData adData);

    boolean isExpired(String key);

    void saveSilently(AdModel adModel, AdData adData);

    void persist(String key, AdData adData);

    void trackReference(String key, AdData adData, Object referenceObject);
}
