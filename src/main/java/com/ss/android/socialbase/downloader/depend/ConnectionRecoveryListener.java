package com.ss.android.socialbase.downloader.depend;

/**
 * Told when a download that stopped for a lack of space can go on.
 */
public interface ConnectionRecoveryListener {
    void onRecovered();
}
