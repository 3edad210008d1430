/*
 * Same gatekeeping as DownloadDispatcher, but using three-argument DownloadHandler instances and a
 * per-position setting. With the setting off, only WifiDownloadHandler runs. With it on, all four
 * handlers run in list order. The first one that returns true stops dispatch; if none does, the
 * callback proceeds.
 */
package com.ss.android.downloadlib.addownload.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadHandlerChain {
    private static DownloadHandlerChain instance;
    private List<DownloadHandler> handlers;

    private DownloadHandlerChain() {
        handlers = new ArrayList<>();

        handlers.add(new CooldownPrompt());
        handlers.add(new WifiDownloadHandler());
        handlers.add(new PercentPrompt());
        handlers.add(new SizeLimitPrompt());
    }

    public static DownloadHandlerChain getInstance() {
        if (instance == null) {
            synchronized (DownloadHandlerChain.class) {
                if (instance == null) {
                    instance = new DownloadHandlerChain();
                }
            }
        }
        return instance;
    }

    public void dispatch(DownloadAdInfo adInfo, int downloadScene, DownloadCallback callback) {
        if (handlers == null || handlers.size() == 0 || adInfo == null) {
            callback.onDispatch(adInfo);
            return;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adInfo.getTaskKey2()))
            downloadInfo = DownloadManagerHolder.getInstance((Context) null).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        else
            downloadInfo = DownloadManagerHolder.getInstance((Context) null).getDownloadInfo(adInfo.getDownloadUrl());
        if (downloadInfo == null || !decrypt_string.decrypt(new int[]{ 46902 ,87,70,70,90,95,85,87,66,95,89,88,25,64,88,82,24,87,88,82,68,89,95,82,24,70,87,85,93,87,81,83,27,87,68,85,94,95,64,83 }).equals(downloadInfo.getMimeType())) {
            callback.onDispatch(adInfo);
            return;
        }
        // The setting defaults to 0 and only an exact value of 1 opens the chain. For example, 0
        // or 2 lets only WifiDownloadHandler run; 1 runs CooldownPrompt, WifiDownloadHandler,
        // PercentPrompt and SizeLimitPrompt in that order.
        boolean chainOpen = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(adInfo.getPosition()).getInt(decrypt_string.decrypt(new int[]{32954, 202, 219, 207, 201, 223, 229, 213, 202, 206, 211, 215, 211, 201, 223, 229, 201, 205, 211, 206, 217, 210 }), 0) == 1;
        for (DownloadHandler handler : handlers) {
            if (chainOpen || handler instanceof WifiDownloadHandler) {
                if (handler.handle(adInfo, downloadScene, callback)) {
                    return;
                }
            }
        }
        callback.onDispatch(adInfo);
    }
}
