package com.ss.android.socialbase.downloader.depend;

/**
 * Told of an action on a download by the engine of another process (RemoteDownloaderProxy
 * registers one with the independent process); the engine's task listeners
 * (Downloader2.addTaskListener) are of this kind.
 */
public interface DownloadProcessCallback {
    void onAction(int id, int action);
}
