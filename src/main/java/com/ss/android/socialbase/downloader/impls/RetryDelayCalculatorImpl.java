package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;

/**
 * The default retry delay: one second, doubled for each further try, at most 30 seconds.
 */
public class RetryDelayCalculatorImpl implements RetryDelayCalculator {
    private static final long FIRST_DELAY_MS = 1000L;
    private static final long MAX_DELAY_MS = 30000L;

    @Override
    public long getDelay(int tryCount, int totalTryCount) {
        int shift = Math.max(0, Math.min(tryCount - 1, 5));
        return Math.min(MAX_DELAY_MS, FIRST_DELAY_MS << shift);
    }
}
