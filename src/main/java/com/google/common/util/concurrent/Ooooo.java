package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Static forwarders for the default methods of ListeningScheduledExecutorService.
public final class Ooooo {
    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService $this, Runnable command, long delay, TimeUnit unit) {
        return $this.schedule(command, delay, unit);
    }

    /**
     * initialDelay, period and delay reach the callee unchanged and still in the given TimeUnit;
     * nothing is converted here.
     */
    public static ScheduledFuture $default$scheduleAtFixedRate(ListeningScheduledExecutorService $this, Runnable command, long initialDelay, long period, TimeUnit unit) {
        return $this.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public static ScheduledFuture $default$scheduleWithFixedDelay(ListeningScheduledExecutorService $this, Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return $this.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    /**
     * This Callable overload goes to the Callable schedule, while the Runnable one above goes to the
     * Runnable one; the argument's static type picks which.
     */
    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService $this, Callable callable, long delay, TimeUnit unit) {
        return $this.schedule(callable, delay, unit);
    }
}
