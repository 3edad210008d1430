package com.ss.android.downloadlib.addownload.cleanup;

/**
 * Marks, under a download's URL in CleanupTracker, that a cleanup for that download is under way
 * (a clean-space dialog offered, or a download waiting on one).
 */
public interface CleanupCallback {
}
