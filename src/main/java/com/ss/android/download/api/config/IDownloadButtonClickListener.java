package com.ss.android.download.api.config;

/**
 * Told when a download button's click leads to the compliance dialog, directly or after an
 * app-market jump failed.
 */
public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean show);

    void handleMarketFailedComplianceDialog();
}
