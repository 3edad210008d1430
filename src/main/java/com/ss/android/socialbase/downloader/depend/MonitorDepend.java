package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * A task's own monitor: its scene name and the receiver of the JSON the engine builds for it.
 */
public interface MonitorDepend {
    String getMonitorScene();

    void sendMonitorJson(JSONObject json);
}
