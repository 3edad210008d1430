package com.bytedance.sdk.openadsdk.api.ad.model;

/** The host's handle on an express ad's app download: change its state (start, pause, resume) or cancel it. */
public interface DownloadStatusController {
    void changeStatus();

    void cancel();
}
