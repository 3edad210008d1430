package com.ralnevan.insight.schedule;

import android.os.Handler;

/**
 * A task run on a handler: first after its delay, then again each time it asks for it.
 */
public abstract class ScheduledTask implements Runnable {
    private final Handler handler;
    private final long interval;
    private final long delay;

    ScheduledTask(Handler handler, long interval, long delay) {
        this.handler = handler;
        this.interval = interval;
        this.delay = delay;
    }

    public void start() {
        handler.postDelayed(this, delay);
    }

    /**
     * How long the task waits before it runs again: its interval, or its first delay when it
     * has none.
     */
    long getPeriod() {
        return interval > 0 ? interval : delay;
    }

    void scheduleNext(long delayMillis) {
        handler.postDelayed(this, delayMillis);
    }
}
