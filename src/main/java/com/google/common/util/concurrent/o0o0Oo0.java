package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

// Static forwarders for the default methods of ListeningExecutorService.
public final class o0o0Oo0 {
    public static Future $default$submit(ListeningExecutorService $this, Runnable task) {
        return $this.submit_3(task);
    }

    /**
     * Three submit overloads: a Runnable goes to submit_3, a Runnable with a result to submit_4,
     * and a Callable to submit_2.
     */
    public static Future $default$submit(ListeningExecutorService $this, @ParametricNullness Runnable task, Object result) {
        return $this.submit_4(task, result);
    }

    public static Future $default$submit(ListeningExecutorService $this, Callable task) {
        return $this.submit_2(task);
    }
}
