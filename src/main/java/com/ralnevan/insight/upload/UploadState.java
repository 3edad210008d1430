package com.ralnevan.insight.upload;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the uploads in flight, so a crashing process can wait for them before it dies.
 */
public final class UploadState {
    private static final AtomicInteger inFlight = new AtomicInteger();

    public static void begin() {
        inFlight.incrementAndGet();
    }

    public static void end() {
        inFlight.decrementAndGet();
    }

    public static boolean isDone() {
        return inFlight.get() <= 0;
    }
}
