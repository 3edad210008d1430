package com.bytedance.sdk.openadsdk.core.report.dispatch;

/** Hears an app download's states: idle, active, paused, failed, finished and installed. */
public interface DownloadEvent {
    void onIdle();

    void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
