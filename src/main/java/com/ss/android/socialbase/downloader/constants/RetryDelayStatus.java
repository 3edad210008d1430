package com.ss.android.socialbase.downloader.constants;

/**
 * State of a delayed retry: none planned, waiting for its time, or done.
 */
public enum RetryDelayStatus {
    DELAY_RETRY_NONE,
    WAITING,
    DONE
}
