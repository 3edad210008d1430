package com.ss.android.download.api.config;

/**
 * The host's space-cleanup prompt: shown when a download lacks storage, with the time limit it
 * waits and the cleanup it runs.
 */
public interface AdTrackSettings {
    long getLimitTime();

    void setAdId(long adId);

    boolean tryShow(int downloadId, String url, boolean beforeDownload, long deadline);

    boolean isShowing();

    void dismiss();

    void prepareCleanup();

    void cleanup(long adId);

    boolean isAutoDeleteEnabled();
}
