package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

/**
 * Told when the connection to the download service is made or lost.
 */
public interface DownloadListener2 {
    void onServiceConnected(IBinder binder);

    void onServiceDisconnected();
}
