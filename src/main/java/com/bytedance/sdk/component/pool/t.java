package com.bytedance.sdk.component.pool;

/**
 * TaskExecutor under the short name CacheTrimmer uses.
 */
public class t {
    public static void yp(NamedRunnable task) {
        TaskExecutor.execute(task);
    }
}
