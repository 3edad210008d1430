package com.ss.android.downloadlib.addownload.dispatch;

import com.ss.android.downloadad.api.model.DownloadAdInfo;

/**
 * Where a dispatch chain hands the ad on once no step holds it back (or a prompt lets it go).
 */
public interface DownloadCallback {
    void onDispatch(DownloadAdInfo adInfo);
}
