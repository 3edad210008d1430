package com.bytedance.sdk.openadsdk.core.is;

/**
 * Samples reports before they are built: a report is kept with the given rate's chance (1 keeps
 * every report, 0 none).
 */
public class ReportFilter {

    public static boolean accept(String adId, double rate) {
        return rate >= 1.0d || Math.random() < rate;
    }
}
