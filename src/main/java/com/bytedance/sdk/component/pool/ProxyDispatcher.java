/*
 * Builds the SDK's scheduled pool, a ScheduledPoolExecutor, from the given core thread count and
 * thread factory.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.executor.ScheduledPoolExecutor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ProxyDispatcher {
    public static ScheduledExecutorService createScheduledExecutor(int corePoolSize, ThreadFactory factory) {
        return new ScheduledPoolExecutor(corePoolSize, factory);
    }
}
