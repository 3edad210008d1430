package com.ss.android.socialbase.downloader.depend;

/**
 * A task's handler for a lack of disk space; the task keeps it (DownloadTask.diskSpaceHandler).
 */
public interface DiskSpaceHandler {
    /**
     * Tries to make room for bytesRequired; true (after telling the listener) when there is now
     * enough.
     */
    boolean handleInsufficientSpace(long currentFreeSpace, long bytesRequired, ConnectionRecoveryListener listener);
}
