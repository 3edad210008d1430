package com.bytedance.sdk.openadsdk.core.thread;

import com.bytedance.sdk.component.pool.ExceptionHandler;
import com.bytedance.sdk.component.utils.Logger2;

/**
 * The SDK's settings for the shared task pools: a pool that runs out of memory while taking a task is logged.
 */
public class ThreadSettings implements ExceptionHandler {
    public static final ThreadSettings DEFAULT = new ThreadSettings();

    @Override
    public void onOutOfMemory(OutOfMemoryError error) {
        Logger2.error(ThreadSettings.class.getSimpleName(), "task pool out of memory", error);
    }
}
