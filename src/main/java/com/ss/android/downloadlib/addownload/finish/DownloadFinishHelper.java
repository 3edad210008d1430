package com.ss.android.downloadlib.addownload.finish;

import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Notes, in the download log, an ad download whose package has finished downloading: the
 * download, the ad and the package it brings.
 */
public class DownloadFinishHelper {
    private static final String TAG = "DownloadFinishHelper";

    public static void recordFinish(DownloadInfo downloadInfo, long adId, String logExtra, String packageName) {
        Logger2.info(TAG, "finished download " + downloadInfo.getId() + " of ad " + adId + " (" + logExtra + "): " + packageName);
    }
}
