package com.bytedance.sdk.openadsdk.core.download.compliance.strategy;

import com.bytedance.sdk.openadsdk.core.mr.event.report.ModeDownloadGate;

/**
 * The gate of a click in download mode: silent mode never asks, auto start asks only when the
 * ad's download policy holds the download back on this network, else it always asks.
 */
public class MarketDownloadGate extends ModeDownloadGate {
    @Override
    protected boolean checkCondition() {
        if (silentMode) {
            return false;
        }
        return !autoStart || !isAllowedDownload();
    }
}
