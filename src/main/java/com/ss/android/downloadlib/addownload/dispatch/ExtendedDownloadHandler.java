package com.ss.android.downloadlib.addownload.dispatch;

import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;

/**
 * A step of the download dispatcher, as DownloadHandler, that may also drop the download through
 * the delete listener.
 */
public interface ExtendedDownloadHandler {
    boolean handle(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback, DeleteListener listener);
}
