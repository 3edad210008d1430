package com.ss.android.socialbase.downloader.depend;

/**
 * A task's handler for a lack of disk space; the task keeps it (DownloadTask.diskSpaceHandler).
 */
public interface DiskSpaceHandler {
}
