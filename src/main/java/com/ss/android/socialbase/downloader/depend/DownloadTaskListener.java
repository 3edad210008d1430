package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * A global listener for task events, by task or by download id.
 */
public interface DownloadTaskListener {
    void onTaskEvent(DownloadTask task, int status);

    void onTaskSecondaryEvent(DownloadTask task, int status);
}
