package com.bytedance.sdk.component.task;

/**
 * Told by a PriorityTask when it has finished, so that the pool can run its next queued task.
 */
public interface ControlledThreadPool {
    void runQueuedTask(PriorityTask task, boolean failed);
}
