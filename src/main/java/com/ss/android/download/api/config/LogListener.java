package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's listener for the library's log records.
 */
public interface LogListener {
    void onLog(String tag, int status, JSONObject jsonObject);
}
