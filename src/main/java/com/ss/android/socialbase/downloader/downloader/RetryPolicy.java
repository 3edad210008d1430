package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.NetworkQuality;

/**
 * Adjusts a task's configured retry count to the network quality.
 */
public interface RetryPolicy {
    int calculateRetryCount(int configRetryCount, NetworkQuality networkQuality);
}
