package com.ralnevan.insight.anr;

/**
 * Hears the main looper's messages from MainLooperMonitor: onBegin when one is dispatched, onEnd
 * when it is done. The monitor stamps every call with the same wall and thread CPU times.
 */
public abstract class MessageListener {
    /**
     * Milliseconds of System.nanoTime at the line being dispatched.
     */
    public static volatile long sReportStarted;
    /**
     * The main thread's CPU milliseconds at that line.
     */
    public static volatile long cpuMs;
    /**
     * True between this listener's onBegin and its onEnd.
     */
    volatile boolean started;

    public boolean isEnabled() {
        return true;
    }

    public void onBegin(String line) {
        started = true;
    }

    public void onEnd(String line) {
        started = false;
    }
}
