package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/**
 * Receives the engine's monitor events for a download: its own events, and those reported on
 * behalf of the ad layer.
 */
public interface MonitorListener {
    void onDownloadEvent(int downloadId, String logName, JSONObject extraJson);

    void onAdEvent(int downloadId, String logName, JSONObject extraJson);
}
