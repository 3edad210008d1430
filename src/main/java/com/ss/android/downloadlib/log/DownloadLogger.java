package com.ss.android.downloadlib.log;

import com.ss.android.socialbase.downloader.logging.Logger2;

/**
 * The ad download layer's monitor log: warnings, errors and caught exceptions, written through
 * the download engine's logger under one tag.
 */
public class DownloadLogger {
    private static final String TAG = "DownloadLogger";
    private static final DownloadLogger INSTANCE = new DownloadLogger();

    public static DownloadLogger getInstance() {
        return INSTANCE;
    }

    public void logWarning(String msg) {
        Logger2.w(TAG, msg);
    }

    public void logError(String msg) {
        Logger2.e(TAG, msg);
    }

    public void logException(Throwable t, String msg) {
        Logger2.e(TAG, msg, t);
    }
}
