/*
 * Scales the configured retry count by network quality: 1 for POOR or any earlier-declared
 * quality, one less for MODERATE, the configured count otherwise.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.RetryPolicy;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

public class RetryCountPolicy implements RetryPolicy {
    @Override
    public int calculateRetryCount(int configRetryCount, NetworkQuality networkQuality) {
        if (networkQuality.ordinal() <= NetworkQuality.POOR.ordinal()) {
            return 1;
        }

        if (networkQuality == NetworkQuality.MODERATE) {
            // A configured count of 0 yields -1 here.
            return configRetryCount - 1;
        }

        return configRetryCount;
    }
}
