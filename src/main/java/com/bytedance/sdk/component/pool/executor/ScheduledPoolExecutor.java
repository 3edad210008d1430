package com.bytedance.sdk.component.pool.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * The scheduled pool the SDK and the download library create for delayed work.
 */
public class ScheduledPoolExecutor extends ScheduledThreadPoolExecutor {
    public ScheduledPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
