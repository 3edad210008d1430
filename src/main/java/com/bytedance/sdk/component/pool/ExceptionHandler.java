package com.bytedance.sdk.component.pool;

/**
 * Settings handed to PoolConfig.apply; told when a pool ran out of memory while taking a task.
 */
public interface ExceptionHandler {
    void onOutOfMemory(OutOfMemoryError error);
}
