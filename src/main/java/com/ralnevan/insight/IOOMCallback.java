package com.ralnevan.insight;

/**
 * Told of a crash that ran out of heap.
 */
public interface IOOMCallback {
    void onCrash(CrashType crashType, Throwable throwable, Thread thread, long time);
}
