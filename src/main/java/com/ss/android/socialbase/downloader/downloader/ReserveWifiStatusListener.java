package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told when a download paused to wait for Wi-Fi changes state (with a status and a reason).
 */
public interface ReserveWifiStatusListener {
    void onStatusChanged(DownloadInfo info, int status, int reason);
}
