package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the SDK's own events (quota hits, requests) until flush sends them through the
 * ControllerCenter as stat logs.
 */
public abstract class StatReporter {
    /** Set when the SDK starts; until then flush sends nothing. */
    public ControllerCenter controllerCenter;
    public final UploadStats uploadStats = new UploadStats();

    public abstract void flush();

    abstract void increment(String category, String action, String label);

    public void reportLimitHit(int configVersion, String limitKey) {
        increment("flow", "limit", limitKey + "@" + configVersion);
    }

    public void reportMatchedLimitHit(int configVersion) {
        increment("flow", "limit_matched", String.valueOf(configVersion));
    }

    public void reportRequest(String httpCode, String bizCode, String url) {
        increment("request", httpCode + "/" + bizCode, String.valueOf(url));
    }

    public static final class UploadStats {
        public final AtomicInteger successCount = new AtomicInteger(0);
    }

    public static final class Holder {
        private static final StatReporter instance = new WaStatCache();

        public static StatReporter getInstance() {
            return instance;
        }
    }
}
