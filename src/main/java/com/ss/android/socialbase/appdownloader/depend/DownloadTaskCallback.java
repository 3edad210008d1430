package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told when the app downloader's package receiver is registered and unregistered.
 */
public interface DownloadTaskCallback {
    void onRegistered();

    void onUnregistered();
}
