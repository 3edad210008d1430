package com.ss.android.downloadad.api;

/**
 * The ad download center as the download manager holder hands it out (AdDownloadController2
 * implements it). No caller here calls a member of it.
 */
public interface AdLifecycleCallback {
    void onStatusChanged(int status);
}
