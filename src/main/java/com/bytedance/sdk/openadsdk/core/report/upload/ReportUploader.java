package com.bytedance.sdk.openadsdk.core.report.upload;

import com.bytedance.sdk.openadsdk.core.log.LogDelegate;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;

import org.json.JSONObject;

/**
 * Takes the SDK's waiting events out of its event queue. The SDK's report server is named by no setting, so flush
 * hands them to the SDK's file log (as the error monitor does with its errors) and sends nothing.
 */
public class ReportUploader {
    private static final ReportUploader instance = new ReportUploader();

    public static ReportUploader getInstance() {
        return instance;
    }

    public void flush() {
        for (JSONObject event : EventManager.getInstance().takePending()) {
            LogDelegate.logInfo("ReportUploader", event.toString());
        }
        LogDelegate.flush();
    }
}
