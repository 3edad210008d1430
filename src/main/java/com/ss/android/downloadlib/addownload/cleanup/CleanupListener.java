package com.ss.android.downloadlib.addownload.cleanup;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Added to an ad download whose settings ask for it: once that download (the id the start gave)
 * completes, expired and finished downloads are cleaned away.
 */
public class CleanupListener implements DownloadCompleteHandler {
    private volatile int downloadId;

    /**
     * The id the start gave the download (0 or less when it did not start).
     */
    public void onResult(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        return downloadInfo != null && downloadId > 0 && downloadInfo.getId() == downloadId;
    }

    @Override
    public void handle(DownloadInfo downloadInfo) {
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();
    }
}
