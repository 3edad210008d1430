package com.ss.android.socialbase.downloader.network;

/**
 * The levels NetworkQualityMonitor sorts the measured speed into. The order is read by
 * RetryCountPolicy: every level up to POOR gets a single retry.
 */
public enum NetworkQuality {
    POOR,
    MODERATE,
    FAIR,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
