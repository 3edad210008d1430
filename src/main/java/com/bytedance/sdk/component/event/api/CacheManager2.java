package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;

/**
 * One event channel's sender as the cross-process providers drive it: start opens the channel's
 * session and its dispatch thread, send hands an event to that thread (starting it if needed), and
 * stop ends the thread; a later start opens a new session.
 */
public class CacheManager2 {
    private final AdConfig config;
    private PlayerConstants session;

    public CacheManager2(AdConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        if (session == null) {
            session = new PlayerConstants(config);
            session.getDispatchThread();
        }
    }

    public synchronized void stop() {
        if (session != null) {
            session.getDispatchThread().quitSafely();
            session = null;
        }
    }

    public synchronized void send(CacheItem item) {
        start();
        session.getDispatchThread().enqueueTask(item, false);
    }
}
