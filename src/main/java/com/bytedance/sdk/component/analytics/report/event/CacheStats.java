package com.bytedance.sdk.component.analytics.report.event;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.Playback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds to one of the pipeline's counters when the config's stats are on.
 */
public class CacheStats {
    public static void record(AtomicLong counter, int count, AdConfig config) {
        Playback playback = config == null ? null : config.getPlayback();
        if (counter != null && playback != null && playback.isStatsEnabled()) {
            counter.addAndGet(count);
        }
    }
}
