package com.bytedance.sdk.component.task;

import java.util.concurrent.BlockingQueue;

/**
 * A named pool queue that wraps another queue; ThreadPoolManager reports it by name and looks at
 * the wrapped queue's kind.
 */
public interface PriorityTaskQueue {
    String getName();

    BlockingQueue<Runnable> getDelegate();
}
