package com.bytedance.sdk.openadsdk.core.ck.report;

/**
 * Where a StatusReporter's status goes; the reporter only holds it.
 */
public interface StatusSink {
}
