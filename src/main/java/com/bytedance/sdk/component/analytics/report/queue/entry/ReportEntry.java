package com.bytedance.sdk.component.analytics.report.queue.entry;

import org.json.JSONObject;

/**
 * One event queued for upload: when it was made, its place in the process's sequence, and its
 * JSON as sent (with the given config attached).
 */
public interface ReportEntry {
    long getTimestamp();

    long getSequenceId();

    JSONObject toJson(String conf);
}
