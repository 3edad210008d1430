package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's answers for a download's notification: a click on it, its removal, and whether the
 * engine's own handling is intercepted. True means the host handled it.
 */
public interface DownloadHandler {
    boolean onNotificationClick(DownloadInfo downloadInfo);

    boolean onNotificationCancel(DownloadInfo downloadInfo);

    boolean onNotificationIntercept(DownloadInfo downloadInfo);
}
