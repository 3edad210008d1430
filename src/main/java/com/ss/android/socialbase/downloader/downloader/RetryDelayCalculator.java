package com.ss.android.socialbase.downloader.downloader;

/**
 * The wait in ms before retry number tryCount (from 1) of totalTryCount.
 */
public interface RetryDelayCalculator {
    long getDelay(int tryCount, int totalTryCount);
}
