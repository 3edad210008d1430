package com.ralnevan.insight.crash;

/**
 * Sees every crash first: bit 0 of intercept's result marks the crash ignored, and afterCrash
 * runs when an ignored crash lets the process go on.
 */
public interface ComplianceInfo {
    int intercept(Throwable throwable, Thread thread);

    void afterCrash(Throwable throwable, Thread thread);
}
