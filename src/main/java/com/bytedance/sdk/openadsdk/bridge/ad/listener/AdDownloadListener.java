package com.bytedance.sdk.openadsdk.bridge.ad.listener;

/** The host's listener for the download an ad starts: its state and progress (total and current bytes, file and app name). */
public interface AdDownloadListener {
    void onIdle();

    void onActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
