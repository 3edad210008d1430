package com.bytedance.sdk.openadsdk.core.report.event.status;

import com.bytedance.sdk.openadsdk.core.download.event.listener.EventStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of a click's report that waits on its compliance answer: a splash's click waits for the answer before
 * its card goes on (and clears pending). No file sets pending or gives the answer, so a click goes on at once.
 */
public class ReportState {
    public static boolean pending;
    private final List<EventStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(EventStateListener listener) {
        listeners.add(listener);
    }
}
