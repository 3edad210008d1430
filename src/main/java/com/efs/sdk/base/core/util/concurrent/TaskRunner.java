package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.http.AbsHttpListener;

/**
 * Runs a task on the calling thread and hands its result to the listener.
 */
public class TaskRunner<T> {

    private final Task task;
    public AbsHttpListener listener;

    public TaskRunner(Task task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    protected final T getResult() {
        Object result = task.execute();
        if (listener != null) {
            listener.onDone(task, result);
        }
        return (T) result;
    }
}
