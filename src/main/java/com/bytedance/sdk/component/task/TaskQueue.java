package com.bytedance.sdk.component.task;

/**
 * The task queue PoolConfig may hold.
 */
public interface TaskQueue {
}
