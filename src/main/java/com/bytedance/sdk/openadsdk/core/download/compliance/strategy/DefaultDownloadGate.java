package com.bytedance.sdk.openadsdk.core.download.compliance.strategy;

import com.bytedance.sdk.openadsdk.core.mr.event.report.AbstractDownloadGate;

/** The gate of a plain download click: it asks first when the ad's download policy holds the download back on this network. */
public class DefaultDownloadGate extends AbstractDownloadGate {
    @Override
    protected boolean checkCondition() {
        return !isAllowedDownload();
    }
}
