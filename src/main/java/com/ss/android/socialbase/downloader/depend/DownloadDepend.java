package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's dependency told of every monitored status with its error, if any.
 */
public interface DownloadDepend {
    void onStatus(DownloadInfo downloadInfo, BaseException e, int status);
}
