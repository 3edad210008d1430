package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Told when downloads are started again after a restart request (a network change or Wi-Fi).
 */
public interface DownloadEventHandler {
    void onDownloadsRestart(List<DownloadInfo> downloadInfos);

    void onDownloadRestart(DownloadInfo downloadInfo, boolean enqueued);
}
