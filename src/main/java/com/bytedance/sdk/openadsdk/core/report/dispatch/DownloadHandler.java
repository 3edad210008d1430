package com.bytedance.sdk.openadsdk.core.report.dispatch;

import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;

/** An express ad's app download as its download handle drives it: a tap on the handle, or its cancel. */
public interface DownloadHandler {
    /** Whether the next tap comes from the user (not from the SDK itself). */
    void setUserClick(boolean userClick);

    /** A tap on the ad's download, whose app the ad's landing info names. */
    void handleClick(AdLandingInfo downloadInfo);

    void cancelDownload();
}
