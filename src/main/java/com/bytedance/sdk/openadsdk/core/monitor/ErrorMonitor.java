package com.bytedance.sdk.openadsdk.core.monitor;

import com.bytedance.sdk.component.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/** Collects the SDK's errors by tag; flush writes the collected ones to the SDK's log and starts over. */
public class ErrorMonitor {
    private static final ErrorMonitor INSTANCE = new ErrorMonitor();
    private final List<String> pending = new ArrayList<>();

    public static ErrorMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String tag, Throwable error) {
        pending.add(tag + ": " + error);
    }

    public void flush() {
        List<String> errors;
        synchronized (this) {
            errors = new ArrayList<>(pending);
            pending.clear();
        }
        for (String error : errors) {
            Logger2.error("ErrorMonitor", error);
        }
    }
}
