/*
 * Routes an ad's download request through prompt handlers before the download is allowed to go
 * ahead. dispatch looks up the task's DownloadInfo by task key, then by URL, then by position. If
 * no record is found, or its MIME type differs from one fixed value, the callback runs straight
 * away. Otherwise CooldownPrompt gets the first chance, then each listed handler in order. The
 * first handler that returns true ends dispatch; if none does, callback.onDispatch runs.
 */
package com.ss.android.downloadlib.addownload.dispatch;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDispatcher {
    private static DownloadDispatcher instance;
    /**
     * List order is priority order, because dispatch stops at the first handler that returns true.
     */
    private List<ExtendedDownloadHandler> handlers;

    private DownloadDispatcher() {
        handlers = new ArrayList<>();

        handlers.add(new DirectDownloadHandler());
        handlers.add(new StorageCheckHandler());
        handlers.add(new ProgressPrompt());
    }

    public static DownloadDispatcher getInstance() {
        if (instance == null) {
            // Locks on DownloadHandlerChain.class, the same monitor that
            // DownloadHandlerChain.getInstance uses, so creating either singleton waits on the
            // other.
            synchronized (DownloadHandlerChain.class) {
                if (instance == null) {
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback, DeleteListener listener) {
        // A null adInfo is still handed to callback.onDispatch, so the callback must accept null.
        if (handlers == null || handlers.size() == 0 || adInfo == null) {
            callback.onDispatch(adInfo);
            return;
        }
        DownloadInfo info;
        if (!TextUtils.isEmpty(adInfo.getTaskKey2())) {
            info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        } else {
            info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getDownloadUrl());
        }
        if (info == null) {
            // Unlike DownloadHandlerChain, a failed lookup falls back to a Downloader query by the
            // ad's position.
            info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getPosition());
        }
        if (info == null || !decrypt_string.decrypt(new int[]{ 40727, 118, 103, 103, 123, 126, 116, 118, 99, 126, 120, 121, 56, 97, 121, 115, 57, 118, 121, 115, 101, 120, 126, 115, 57, 103, 118, 116, 124, 118, 112, 114, 58, 118, 101, 116, 127, 126, 97, 114 }).equals(info.getMimeType())) {
            callback.onDispatch(adInfo);
            return;
        }
        // A new CooldownPrompt is built on each call and runs ahead of every listed handler. It
        // uses the three-argument handle, so it never receives the DeleteListener.
        if (new CooldownPrompt().handle(adInfo, downloadScene, callback)) {
            return;
        }
        for (ExtendedDownloadHandler handler : handlers) {
            if (handler.handle(adInfo, downloadScene, callback, listener)) {
                return;
            }
        }
        callback.onDispatch(adInfo);
    }
}
