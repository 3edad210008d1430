package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The few values of a download that its button shows: id, status, bytes, file name, failure code
 * and the Wi-Fi-only flag. The fields are public; the status listeners read them directly.
 */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    /**
     * Takes the values from the engine's record; the failure code is the failed exception's
     * error code, or 0 when the record has none.
     */
    public void updateFromNewDownloadInfo(DownloadInfo info) {
        id = info.getId();
        status = info.getStatus();
        totalBytes = info.getTotalBytes();
        currentBytes = info.getCurBytes();
        fileName = info.getName();
        BaseException failed = info.getFailedException();
        failStatus = failed != null ? failed.getErrorCode() : 0;
        onlyWifi = info.isOnlyWifi();
    }
}
