package com.bytedance.sdk.openadsdk.core.download.compliance.strategy;

import com.bytedance.sdk.openadsdk.core.mr.event.report.SimpleDownloadGate;

/**
 * The gate of a click that leaves for the ad's web link: it asks first when the ad's download
 * policy holds the download back on this network, from the ad's own fields (no app config).
 */
public class WebLinkDownloadGate extends SimpleDownloadGate {
    @Override
    protected boolean checkCondition() {
        return !isAllowedDownload();
    }
}
