package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.av.task.base.PriorityTask;

/**
 * A named task for the shared pools: the name tag and priority of PriorityTask (default 5), with
 * the priority also given at construction.
 */
public abstract class NamedRunnable extends PriorityTask {

    public NamedRunnable(String name) {
        super(name);
    }

    public NamedRunnable(String name, int priority) {
        super(name);
        setPriority(priority);
    }
}
