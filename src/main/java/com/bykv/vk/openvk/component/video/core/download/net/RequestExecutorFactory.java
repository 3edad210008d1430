/*
 * Keeps one process-wide factory, created when the class loads, whose request executor is built
 * lazily on the first getExecutor call and then returned to every caller.
 */
package com.bykv.vk.openvk.component.video.core.download.net;

import com.bykv.vk.openvk.component.video.net.response.DefaultRequestExecutor;
import com.bykv.vk.openvk.component.video.net.response.RequestExecutor;

/**
 * Hands out the one request executor that all video loaders share.
 */
public class RequestExecutorFactory {
    private static final RequestExecutorFactory INSTANCE = new RequestExecutorFactory();
    /**
     * Volatile so a thread that sees it non-null outside the lock also sees a fully built
     * executor.
     */
    private volatile RequestExecutor executor;

    public static RequestExecutorFactory getInstance() {
        return INSTANCE;
    }

    public RequestExecutor getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new DefaultRequestExecutor();
                }
            }
        }
        return executor;
    }
}
