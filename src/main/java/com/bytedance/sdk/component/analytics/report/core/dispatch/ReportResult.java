package com.bytedance.sdk.component.analytics.report.core.dispatch;

/**
 * One upload's outcome: whether the server took it, its HTTP status (or -1 without an answer),
 * whether it timed out, and the request id the server gave.
 */
public class ReportResult {
    public final boolean success;
    public final int code;
    public final boolean timedOut;
    public final String requestId;

    public ReportResult(boolean success, int code, boolean timedOut, String requestId) {
        this.success = success;
        this.code = code;
        this.timedOut = timedOut;
        this.requestId = requestId;
    }
}
