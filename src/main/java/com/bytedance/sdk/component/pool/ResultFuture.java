package com.bytedance.sdk.component.pool;

import java.util.concurrent.Callable;

/**
 * PriorityFutureTask under the name DeviceRomInfo uses.
 */
public class ResultFuture<V> extends PriorityFutureTask<V> {
    public ResultFuture(Callable<V> callable, int priority, int type) {
        super(callable, priority, type);
    }
}
