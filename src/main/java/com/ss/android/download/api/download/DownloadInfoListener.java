package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told each new state of a download's engine record.
 */
public interface DownloadInfoListener {
    void onInfoChanged(DownloadInfo downloadInfo);
}
