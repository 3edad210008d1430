package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * The host's settings: the global settings JSON that DownloadSettings reads.
 */
public interface MonitorConfig {
    JSONObject getSettingsJson();
}
