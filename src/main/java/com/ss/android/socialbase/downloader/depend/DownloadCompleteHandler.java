package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Work run after a download's bytes are all in and before it counts as successful (status 11).
 * A BaseException from handle fails the download.
 */
public interface DownloadCompleteHandler {
    boolean shouldHandle(DownloadInfo downloadInfo);

    void handle(DownloadInfo downloadInfo) throws BaseException;
}
