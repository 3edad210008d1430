package com.bytedance.sdk.openadsdk.core.pm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest download stage and percent of each ad a template sent into the download flow (stages: idle 1,
 * active 2, paused 3, failed 4, finished 5, installed 6).
 */
public class ProgressStats {
    private static final Map<String, int[]> PROGRESS = new ConcurrentHashMap<>();

    public static void recordProgress(String adId, int stage, int percent) {
        if (adId != null) {
            PROGRESS.put(adId, new int[]{stage, percent});
        }
    }
}
