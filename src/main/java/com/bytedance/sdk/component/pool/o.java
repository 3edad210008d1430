package com.bytedance.sdk.component.pool;

import java.util.concurrent.Callable;

/**
 * PriorityFutureTask under the short name CacheTrimmer uses; p() is its priority.
 */
public class o<V> extends PriorityFutureTask<V> {
    public o(Callable<V> callable, int priority, int type) {
        super(callable, priority, type);
    }

    public int p() {
        return getPriority();
    }
}
