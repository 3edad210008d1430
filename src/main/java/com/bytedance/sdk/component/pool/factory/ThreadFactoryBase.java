/*
 * Offers the thread package's shared caller-runs rejection handler under this package's class as
 * well.
 */
package com.bytedance.sdk.component.pool.factory;

import java.util.concurrent.RejectedExecutionHandler;

public class ThreadFactoryBase {
    public static final RejectedExecutionHandler rejectedHandler =
            com.bytedance.sdk.component.pool.thread.ThreadFactoryBase.REJECT_HANDLER;
}
