package com.ralnevan.insight;

/**
 * Told whether a report was stored and sent.
 */
public interface ReportCallback {
    void onResult(boolean success);
}
