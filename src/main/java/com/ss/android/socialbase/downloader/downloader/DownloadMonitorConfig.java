package com.ss.android.socialbase.downloader.downloader;

/**
 * The host's monitor identity that DownloadMonitor puts into each report.
 */
public interface DownloadMonitorConfig {
    String getMonitorId();

    String getMonitorName();

    int getMonitorType();
}
