package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A request's own listener for its notification events, reached through the engine's
 * DownloadNotificationListener.
 */
public interface DownloadNotifier {
    void notifyStatus(int event, String path, int status, long downloadTime);

    void notifyPackage(int event, String packageName, String path, String name);

    void dispatchAction(Context context, String path);

    void updateInfo(DownloadInfo downloadInfo);

    boolean shouldNotify(boolean isShowNotification);

    String getChannelId();
}
