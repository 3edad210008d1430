package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

// Static forwarders for the default methods of ListeningExecutorService.
public final class o0o0Oo0 {
    public static Future $default$submit(ListeningExecutorService $this, Runnable task) {
        return $this.submit(task);
    }

    /**
     * Three submit overloads: a Runnable, a Runnable with a result and a Callable each go to the
     * submit that takes the same arguments.
     */
    public static Future $default$submit(ListeningExecutorService $this, @ParametricNullness Runnable task, Object result) {
        return $this.submit(task, result);
    }

    public static Future $default$submit(ListeningExecutorService $this, Callable task) {
        return $this.submit(task);
    }
}
