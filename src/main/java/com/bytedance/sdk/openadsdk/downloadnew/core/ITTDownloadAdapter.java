package com.bytedance.sdk.openadsdk.downloadnew.core;

/**
 * The ad SDK's download adapter. Its callers (DownloadBridge, the controller BridgeDownloadController and the reward
 * download controller) register an event-log handler per event type with the download plugin.
 */
public interface ITTDownloadAdapter {

    /** Sees each download event before it is logged; the answer tells whether the handler took it. */
    interface OnEventLogHandler {
        boolean onEventLog(int type, String category, String tag, String label, Object extra);
    }
}
