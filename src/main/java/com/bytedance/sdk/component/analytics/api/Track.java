package com.bytedance.sdk.component.analytics.api;

import com.bytedance.sdk.component.analytics.model.CacheItem;

import java.util.List;

/**
 * A host's tracker: told each batch's upload status, and giving its own info to play stats.
 */
public interface Track {
    void onStatusChanged(int status, List<CacheItem> items);

    Object getTrackInfo();
}
