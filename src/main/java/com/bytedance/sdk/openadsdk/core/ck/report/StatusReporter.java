/*
 * Tracks whether status reporting is running: start sets the flag and stop clears it, and each
 * switch writes one log line through StatusLog with the tag in front. The flag and the sink are
 * volatile, so other threads see their latest values.
 */
package com.bytedance.sdk.openadsdk.core.ck.report;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.monitor.log.StatusLog;
import com.common.decrypt_string;

/**
 * 状态通知器
 */
public class StatusReporter {

    private volatile boolean running;

    private String tag;

    public volatile StatusSink statusSink;

    /**
     * 停止状态提示工作.
     */
    public void stop(boolean removeSsrListener, AdData adData) {
        log(decrypt_string.decrypt(new int[]{27425, 114, 68, 82, 82, 72, 78, 79, 12, 78, 79, 96, 85, 85, 64, 66, 73, 117, 78, 118, 72, 79, 69, 78, 86}));
        running = false;
    }

    /**
     * 开始状态提示工作.
     */
    public void start() {
        log(decrypt_string.decrypt(new int[]{10768, 67, 117, 99, 99, 121, 127, 126, 61, 127, 126, 84, 117, 100, 113, 115, 120, 117, 116, 86, 98, 127, 125, 71, 121, 126, 116, 127, 103}));
        running = true;
    }

    private void log(String msg) {
        // The line is built as tag, a fixed separator, then the message; a tag that was never set
        // is written as the text null by string concatenation.
        StatusLog.log(tag + decrypt_string.decrypt(new int[]{25879, 55, 45, 55}) + msg);
    }
}
