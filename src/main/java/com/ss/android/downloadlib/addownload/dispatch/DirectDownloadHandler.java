package com.ss.android.downloadlib.addownload.dispatch;

import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.WifiResumeHelper;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The dispatcher's Wi-Fi step for direct (non-ad) downloads: off Wi-Fi, it may offer to wait for
 * Wi-Fi, or to drop the download through the delete listener (WifiResumeHelper decides).
 */
public class DirectDownloadHandler implements ExtendedDownloadHandler {

    @Override
    public boolean handle(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback, DeleteListener listener) {
        return WifiResumeHelper.handleWifiPause(adInfo,
                Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getPosition()),
                downloadScene, callback, false, listener);
    }
}
