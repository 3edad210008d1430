package com.bytedance.sdk.openadsdk.core.log;

import android.util.Log;

import com.bytedance.sdk.component.utils.Logger2;

/**
 * Once file logging is on, hands each line the SDK logs through Logger2 on to the file log at its priority.
 */
class ComplianceInfo implements Logger2.LogListener {
    @Override
    public void onLog(int priority, String tag, String message) {
        if (priority >= Log.ERROR) {
            LogController.logError(tag, message);
        } else if (priority == Log.WARN) {
            LogController.logWarn(tag, message);
        } else if (priority == Log.INFO) {
            LogController.logInfo(tag, message);
        } else if (priority == Log.DEBUG) {
            LogController.logDebug(tag, message);
        } else {
            LogController.logVerbose(tag, message);
        }
    }
}
