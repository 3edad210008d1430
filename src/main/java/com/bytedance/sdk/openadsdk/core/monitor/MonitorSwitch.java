package com.bytedance.sdk.openadsdk.core.monitor;

/** The stack trace reporter's switch. Nothing in the SDK sets it, so it stays on, the path its caller takes. */
public class MonitorSwitch {
    public static boolean isEnabled() {
        return true;
    }
}
