package com.bytedance.sdk.openadsdk.core.config;

import java.util.List;

/** The ads that one ad request gave, in the order the server gave them. */
public class AdCacheList {
    private final List<AdData> ads;

    public AdCacheList(List<AdData> ads) {
        this.ads = ads;
    }

    public List<AdData> getAds() {
        return ads;
    }

    /** The first ad; null when there is none. */
    public AdData getFirst() {
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }
}
