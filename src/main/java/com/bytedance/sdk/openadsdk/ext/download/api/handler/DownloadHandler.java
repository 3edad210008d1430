package com.bytedance.sdk.openadsdk.ext.download.api.handler;

/**
 * What starts the ad's download when a click handler lets it (ClickHandlerBase.startDownload).
 */
public interface DownloadHandler {
    void beginDownload();
}
