package com.bytedance.sdk.component.pool.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadFactoryBase {
    /**
     * A task that a running pool cannot take runs on the submitting thread; after shutdown it is
     * dropped.
     */
    public static final RejectedExecutionHandler REJECT_HANDLER = new ThreadPoolExecutor.CallerRunsPolicy();
}
