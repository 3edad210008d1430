package com.ss.android.socialbase.downloader.depend;

/**
 * A global listener told when the engine's work starts and when it finishes.
 */
public interface DownloadEventListener {
    void onStart();

    void onFinish();
}
