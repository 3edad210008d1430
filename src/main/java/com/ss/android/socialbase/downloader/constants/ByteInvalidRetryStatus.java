package com.ss.android.socialbase.downloader.constants;

/**
 * State of the retry that follows a byte-count check failure.
 */
public enum ByteInvalidRetryStatus {
    NONE,
    PENDING
}
