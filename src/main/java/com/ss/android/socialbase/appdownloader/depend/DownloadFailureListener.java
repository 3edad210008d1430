package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Told of a download's monitored statuses (with the error, if any) and of each install attempt's
 * result.
 */
public interface DownloadFailureListener {
    void onFailure(DownloadInfo downloadInfo, BaseException e, int status);

    void onInstallResult(DownloadInfo downloadInfo, BaseException e, int code);
}
