/*
 * Forwards monitor events to AdEventLogger together with their ad info. Both methods load the
 * download record through the global context and then the ad info from DownloadCache, and drop the
 * event if either is missing. onDownloadEvent also enriches the JSON with download details and the
 * ad id, but only for one fixed log name.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.MonitorListener;

import org.json.JSONObject;

public class DownloadEventHandler implements MonitorListener {

    @Override
    public void onDownloadEvent(int downloadId, String logName, JSONObject extraJson) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) return;
        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (downloadAdInfo == null) return;

        // The constant is the receiver, so a null log name just skips the enrichment.
        if (decrypt_string.decrypt(new int[]{26558, 215, 208, 205, 202, 223, 210, 210, 225, 200, 215, 219, 201, 225, 204, 219, 205, 203, 210, 202}).equals(logName)) {
            // ensureJson may return a new object, so the result is assigned back and the enriched
            // object is the one that gets logged.
            extraJson = IntentResolver.ensureJson(extraJson);
            AdDownloadController2.fillDownloadInfoJson(extraJson, downloadInfo);
            Long id = downloadAdInfo.getAdId();
            // The ad id is stored under a fixed key next to the download fields.
            IntentResolver.putValue(extraJson, decrypt_string.decrypt(new int[]{17814, 251, 249, 242, 243, 250, 201, 255, 242}), id);
        }

        // Every event is logged here, enriched or not.
        AdEventLogger.getInstance().sendEventWithExtra(logName, extraJson, downloadAdInfo);

    }

    @Override
    public void onAdEvent(int downloadId, String logName, JSONObject extraJson) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) return;
        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (downloadAdInfo == null) return;
        // Ad events are sent as they arrive, with no enrichment, and the JSON is passed unchanged
        // even if it is null.
        AdEventLogger.getInstance().sendEventWithExtra(logName, extraJson, downloadAdInfo);
    }
}
