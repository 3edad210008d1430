package com.bytedance.sdk.component.analytics.task.config;

import android.content.Context;

import com.bytedance.sdk.component.analytics.core.DatabaseConfig;
import com.bytedance.sdk.component.analytics.model.AdConfig;

/**
 * Which of a config's stores are on, and how many rows a store load may take. A host store is on
 * when the config holds it; an SQL store is on when the database provider names its table.
 */
public class CacheLimits {
    public static long getLimit(int limit, Context context, AdConfig config) {
        return limit;
    }

    public static boolean isEventStoreEnabled(AdConfig config) {
        return config.getEventStore() != null;
    }

    public static boolean isDbEnabled(AdConfig config) {
        return config.getDb() != null || config.getCustomDb() != null;
    }

    public static boolean isSharedDbEnabled(AdConfig config) {
        return false;
    }

    public static boolean isLocalDbEnabled(AdConfig config) {
        return false;
    }

    public static boolean isStatsStoreEnabled(AdConfig config) {
        return config.getStatsStore() != null;
    }

    public static boolean isMonitorStoreEnabled(AdConfig config) {
        return config.getMonitorStore() != null;
    }

    /** RealtimeEventStore. */
    public static boolean isAdEnabled(AdConfig config) {
        return tables(config).getAppName() != null;
    }

    /** SqlEventStore. */
    public static boolean isLocalEnabled(AdConfig config) {
        return tables(config).getLocalTable() != null;
    }

    /** LocalEventStore. */
    public static boolean isNetEnabled(AdConfig config) {
        return tables(config).getAppId() != null;
    }

    /** PendingStore. */
    public static boolean isCacheEnabled(AdConfig config) {
        return tables(config).getPendingTable() != null;
    }

    /** ReportStore. */
    public static boolean isVideoEnabled(AdConfig config) {
        return tables(config).getReportTable() != null;
    }

    /** The app store (Constants). */
    public static boolean isAppEnabled(AdConfig config) {
        return tables(config).getAppTable() != null;
    }

    private static DatabaseConfig tables(AdConfig config) {
        return config.getDatabaseConfig();
    }
}
