package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Entry of the task builder: with(context) readies the engine for that context and gives an
 * empty task whose builder calls describe the download.
 */
public class DownloadTaskBuilder {
    private DownloadTaskBuilder() {
    }

    public static DownloadTask with(Context context) {
        Downloader.getInstance(context);
        return new DownloadTask();
    }
}
