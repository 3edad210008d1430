package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Receives a download's notification events (the status with the file's path and name) and says
 * whether and on which channel a notification is shown, and whether it keeps an install from starting.
 */
public interface DownloadNotificationListener {
    void onStatusChanged(int status, DownloadInfo downloadInfo, String path, String name);

    boolean shouldNotify(boolean isShowNotification);

    String getNotificationChannel();

    /** True keeps the installer from being started for the download. */
    boolean interceptInstall(boolean needsPermissionCheck);
}
