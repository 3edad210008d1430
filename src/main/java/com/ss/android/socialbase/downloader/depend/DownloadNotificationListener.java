package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Receives a download's notification events (the status with the file's path and name) and says
 * whether and on which channel a notification is shown.
 */
public interface DownloadNotificationListener {
    void onStatusChanged(int status, DownloadInfo downloadInfo, String path, String name);

    boolean shouldNotify(boolean isShowNotification);

    String getNotificationChannel();
}
