package com.ss.android.socialbase.downloader.ut;

import org.json.JSONObject;

/**
 * The host's monitor that DownloadMonitor reports a task's events to, when the task asks for it.
 */
public interface SdkMonitor {
    void reportEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
