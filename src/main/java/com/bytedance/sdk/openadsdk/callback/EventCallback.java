/*
 * Declares the calls a page makes on one ad's event record; the interface has no bodies, so what
 * each call stores and when it sends is up to the implementing class.
 */
package com.bytedance.sdk.openadsdk.callback;

import org.json.JSONObject;

/**
 * A page's event record for one ad: timestamps, codes and timings kept under event keys and sent
 * once (core.events.EventTracker).
 */
public interface EventCallback {
    void markShown();

    void reportTimestamp();

    void flushEvents();

    void reportStop();

    void reportResume();

    void reportClose();

    void reportAction(String action);

    void reportFinish();

    void reportSkip();

    void reportDefault();

    void reportWithUrl(String action);

    void reportLoad();

    void reportTag(String tag);

    void reportTwice();

    void reportString(String action);

    void reportMessage(String msg);

    void reportPlayUrl(String url);

    /**
     * Takes the same parameters as reportIntCode, so only the method a caller picks tells the two
     * apart.
     */
    void reportCode(int code, String action);

    void reportStats();

    void reportIntCode(int code, String action);

    void saveStats(boolean uploadAll);

    void saveStatus(int status, int error, String msg);

    void saveLoadResult(boolean result, int errorType);

    /**
     * Takes the same four parameters as recordTiming; keep start no later than end.
     */
    void recordDuration(String action, long start, long end, int code);

    void recordTiming(String action, long start, long end, int code);

    void reportEvent(String action);

    void mergeData(JSONObject data);

    void setForced(boolean forced);

    void reportStage(int stage);

    void reportError(int code, String message);
}
