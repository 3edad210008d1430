/*
 * Declares the calls the ad layer makes into the download side. They show the confirm dialog
 * before a download, handle a click on a download that already has an id, open or look up an
 * existing download by id, and handle a URI for an ad. Each WithListener method takes the same
 * arguments as its plain twin plus a button-click listener.
 */
package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * The ad side's download manager: the download confirm dialog, a click on a known download, the
 * downloaded file and the ad's deep links.
 */
public interface DownloadManager {
    Dialog showDownloadDialogDefault(Context context, String logTag, boolean forAutoOpen, @NonNull DownloadModel downloadModel,
                                     DownloadEventConfig eventConfig, DownloadController downloadController,
                                     DownloadStatusChangeListener listener, int listenerHashcode);

    Dialog showDownloadDialogWithListener(Context context, String logTag, boolean forAutoOpen, @NonNull DownloadModel downloadModel,
                                          DownloadEventConfig eventConfig, DownloadController downloadController,
                                          DownloadStatusChangeListener listener, int listenerHashcode,
                                          IDownloadButtonClickListener buttonClickListener);

    /**
     * Identifies the download by id and package name rather than by a full model, so it fits a
     * download that already has an id.
     */
    boolean handleDownloadClick(Context context, long downloadId, String packageName,
                                DownloadStatusChangeListener listener, int listenerHashcode);

    boolean openDownloadedFile(long downloadId, int append);

    boolean hasDownloadTask(long downloadId);

    boolean handleUriOpen(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig eventConfig,
                          DownloadController downloadController);

    boolean handleUriOpenWithListener(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig eventConfig,
                                      DownloadController downloadController, IDownloadButtonClickListener buttonClickListener);
}
