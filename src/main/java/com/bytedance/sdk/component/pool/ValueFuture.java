package com.bytedance.sdk.component.pool;

import java.util.concurrent.Callable;

/**
 * PriorityFutureTask under the name LocationHelper uses.
 */
public class ValueFuture<V> extends PriorityFutureTask<V> {
    public ValueFuture(Callable<V> callable, int priority, int type) {
        super(callable, priority, type);
    }
}
