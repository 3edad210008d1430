package com.bytedance.sdk.component.analytics.api;

/**
 * Told of each priority event in a batch the server took.
 */
public interface ReportListener {
    void onReport(String eventName, String extra);
}
