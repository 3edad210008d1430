package com.ralnevan.insight;

/**
 * Told whether the monitor is started (its init has run).
 */
public interface StartCallback {
    void onResult(boolean started);
}
