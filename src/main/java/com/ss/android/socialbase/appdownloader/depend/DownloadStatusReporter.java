package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's reporter of app-download events: notification actions, installed packages, package
 * mismatches, cancels, and its say on an install.
 */
public interface DownloadStatusReporter {
    void onStatusEvent(int downloadId, int event, String extra, int status, long downloadTime);

    void onAppInstalled(Context context, String packageName);

    void reportEvent(int downloadId, int event, String expectedPackage, String filePackage, String extra);

    boolean shouldIntercept();

    boolean interceptInstall(int downloadId, boolean needsPermissionCheck);

    void onDownloadCanceled(DownloadInfo downloadInfo);
}
