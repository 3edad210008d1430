package com.ralnevan.insight.anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread from a thread of its own. It posts a tick to the main looper; when the
 * tick has waited TIMEOUT ms the main thread is blocked, and the reporter is told. While the block
 * lasts the reporter is asked for a report every INTERVAL ms, until one is written.
 */
final class AnrWatchdog implements Runnable {
    private static final long INTERVAL = 500;
    private static final long TIMEOUT = 5000;
    private final AnrReporter reporter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When the waiting tick was posted, in ms of System.nanoTime; -1 while none waits.
     */
    private volatile long tickPosted = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickPosted = -1;
        }
    };
    private volatile Thread thread;

    AnrWatchdog(AnrReporter reporter) {
        this.reporter = reporter;
    }

    synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, "insight-anr-watchdog");
            thread.setDaemon(true);
            thread.start();
        }
    }

    synchronized void stop() {
        Thread running = thread;
        thread = null;
        if (running != null) {
            running.interrupt();
        }
        mainHandler.removeCallbacks(tick);
    }

    @Override
    public void run() {
        boolean detected = false;
        boolean reported = false;
        while (thread == Thread.currentThread()) {
            long now = System.nanoTime() / 1000000L;
            if (tickPosted < 0) {
                detected = false;
                reported = false;
                tickPosted = now;
                mainHandler.post(tick);
            } else if (!detected && now - tickPosted >= TIMEOUT) {
                detected = true;
                reporter.onAnrDetected();
            }
            if (detected && !reported) {
                reported = reporter.tryReport(200, 25);
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
