package com.ss.android.downloadlib.addownload.dispatch;

import com.ss.android.downloadad.api.model.DownloadAdInfo;

/**
 * A step of the ad download chain: true when it holds the download back (a prompt, a wait),
 * having taken the callback to go on later; false lets the next step look.
 */
public interface DownloadHandler {
    boolean handle(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback);
}
