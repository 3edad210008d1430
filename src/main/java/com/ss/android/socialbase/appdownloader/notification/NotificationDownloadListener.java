/*
 * Sends every download callback through show, which registers the record with
 * DownloadNotificationManager, refreshes it with the latest DownloadInfo and pushes the info's
 * status, with the exception on failure. The status is read from the info, not from which callback
 * fired, so most callbacks only forward. onSuccessed also starts the install when the download is
 * set to install on its own.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.helper.DownloadNotification;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;

/**
 * A download's notification listener: each status is shown in its notification record (the
 * request's own, or a DownloadNotification), and a finished download set to install on its own is
 * handed to the installer.
 */
public class NotificationDownloadListener implements IDownloadListener {
    private final NotificationRecord record;

    public NotificationDownloadListener(NotificationRecord record) {
        this.record = record;
    }

    /**
     * Builds a DownloadNotification from the download's id, title, save path, file name and extra
     * when the caller has no record of its own.
     */
    public NotificationDownloadListener(Context context, int downloadId, String title, String savePath, String fileName, String extra) {
        this(new DownloadNotification(context, downloadId, title, savePath, fileName, extra));
    }

    private void show(DownloadInfo info, BaseException e) {
        // Nothing is shown without an info, a record, or the info's leave to notify.
        if (info == null || record == null || !info.canShowNotification()) {
            return;
        }
        // The record is registered before it is updated, so the manager holds it from the first
        // event this listener shows.
        DownloadNotificationManager.getInstance().putNotification(record);
        record.updateDownloadInfo(info);
        record.updateStatus(info.getStatus(), e, false, false);
    }

    @Override
    public void onPrepare(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
    }

    @Override
    public void onPause(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
    }

    @Override
    public void onSuccessed(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
        // This check is separate from show, so the install starts even when show returned early,
        // for example when the info forbids notifications.
        if (downloadInfo != null && downloadInfo.isAutoInstall()) {
            AppInstallHelper.startInstall(Downloader2.getAppContext(), downloadInfo.getId(), false);
        }
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
        show(downloadInfo, e);
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        show(downloadInfo, null);
    }
}
