package com.ss.android.socialbase.downloader.constants;

/**
 * Groups of the task status codes set by DownloadTaskHandler. A positive code belongs to a running
 * download: 1 prepare, 2 start (6 on a first start), 3 connected, 4 progress, 5 and 7 retry, 8
 * async handling, 9 and 10 retry after a chunk error, 11 completion handlers. A negative code ends
 * a run: -1 failed, -2 paused, -3 succeeded (-6 on a first success), -4 canceled, and -5, -7 for
 * the waiting pauses. 0 is idle.
 */
public final class DownloadStatus {

    private DownloadStatus() {
    }

    /**
     * Status 11 runs the completion handlers after the transfer, so it is not counted here.
     */
    public static boolean isDownloading(int status) {
        return status > 0 && status != 11;
    }

    /**
     * Failed, succeeded or canceled: the run will not continue by itself.
     */
    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4;
    }

    /**
     * The start of a run and every status that ends one are reported to the monitor.
     */
    public static boolean isMonitorStatus(int status) {
        return status == 2 || status < 0;
    }

    /**
     * Statuses that close a stretch of real transfer time: progress and every end of a run.
     */
    public static boolean isRealTimeUploadStatus(int status) {
        return status == 4 || isTimeUploadStatus(status);
    }

    /**
     * Statuses that also close the whole download time: every end of a run.
     */
    public static boolean isTimeUploadStatus(int status) {
        return status < 0;
    }
}
