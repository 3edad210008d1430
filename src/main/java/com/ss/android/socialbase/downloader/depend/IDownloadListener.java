package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's status callbacks; ListenerNotifier maps each status code to one of them.
 */
public interface IDownloadListener {
    void onPrepare(DownloadInfo downloadInfo);

    void onStart(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onPause(DownloadInfo downloadInfo);

    void onSuccessed(DownloadInfo downloadInfo);

    void onFailed(DownloadInfo downloadInfo, BaseException e);

    void onCanceled(DownloadInfo downloadInfo);
}
