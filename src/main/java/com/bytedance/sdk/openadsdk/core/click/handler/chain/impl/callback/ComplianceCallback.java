package com.bytedance.sdk.openadsdk.core.click.handler.chain.impl.callback;

/**
 * The answer of the download's compliance dialog: allowed or not, or the market failing to open so
 * that the click goes on without it.
 */
public interface ComplianceCallback {

    void handleComplianceDialog(boolean allowed);

    void handleMarketFailedComplianceDialog();
}
