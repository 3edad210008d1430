package com.bytedance.sdk.openadsdk.core.monitor.log;

import com.bytedance.sdk.openadsdk.core.log.LogController;

/**
 * The status notifiers' log: each line goes to the SDK's log, which its log controller gates.
 */
public class StatusLog {
    public static void log(String msg) {
        LogController.logInfo(StatusLog.class.getSimpleName(), msg);
    }
}
