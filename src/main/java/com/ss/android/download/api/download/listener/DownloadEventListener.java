package com.ss.android.download.api.download.listener;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told the steps of every download the ad side starts: its start, its engine record, preparing,
 * a failure and a change of its path.
 */
public interface DownloadEventListener {
    void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadInfo(DownloadInfo downloadInfo);

    void onDownloadPrepared(DownloadInfo downloadInfo, String packageName);

    void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String packageName);

    void onDownloadPathChanged(DownloadInfo downloadInfo, String path);

    void onInstalled(DownloadInfo downloadInfo, String packageName);
}
