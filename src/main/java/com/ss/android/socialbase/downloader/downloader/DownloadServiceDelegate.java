package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * What DownloadService hands its work to: it starts the service, collects tasks until the service
 * is up, and keeps the service in the foreground while a notification asks for it.
 */
public interface DownloadServiceDelegate {
    void submitTask(DownloadTask downloadTask);

    void onTaskCompleted(DownloadTask downloadTask);

    void startService();

    boolean isStarted();

    void markStopped();

    boolean isForeground();

    void startForeground2(int id, Notification notification);

    void stopForeground2(boolean removeNotification);

    void setServiceRef(WeakReference weakReference);

    IBinder onBind(Intent intent);

    void onCommand(Intent intent, int flags, int startId);

    void onServiceReady();

    void setCallback(DownloadListener2 listener);

    void setLogLevel(int level);
}
