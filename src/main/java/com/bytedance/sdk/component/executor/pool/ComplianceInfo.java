package com.bytedance.sdk.component.executor.pool;

import com.bytedance.sdk.component.pool.executor.ScheduledPoolExecutor;

import java.util.concurrent.ThreadFactory;

/**
 * ScheduledPoolExecutor under the name the download library's ThreadPoolManager uses.
 */
public class ComplianceInfo extends ScheduledPoolExecutor {
    public ComplianceInfo(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
