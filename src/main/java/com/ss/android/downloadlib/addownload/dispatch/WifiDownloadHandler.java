package com.ss.android.downloadlib.addownload.dispatch;

import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.WifiResumeHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The chain's Wi-Fi step for ad downloads: off Wi-Fi, it may offer to wait for Wi-Fi instead of
 * going on (WifiResumeHelper decides).
 */
public class WifiDownloadHandler implements DownloadHandler {

    @Override
    public boolean handle(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback) {
        return WifiResumeHelper.handleWifiPause(adInfo,
                Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getPosition()),
                downloadScene, callback, true, null);
    }
}
