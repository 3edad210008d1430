package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told when the installer has been started for a downloaded archive.
 */
public interface DownloadStatusListener {
    void onInstallStarted(DownloadInfo downloadInfo, String extra);
}
