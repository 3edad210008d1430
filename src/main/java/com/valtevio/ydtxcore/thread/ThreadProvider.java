package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * ThreadManager routes through this contract. setProvider can swap the implementation, and shared
 * pools stay alive until releaseExecutors.
 */
public interface ThreadProvider {

    /**
     * 返回主线程handler
     *
     * @return
     */
    Handler getMainHandler();

    /**
     * 当前是否在主线程
     *
     * @return
     */
    boolean isMainThread();

    /**
     * 获取共用线程池
     *
     * @return
     */
    ExecutorService getDefaultExecutor();


    /**
     * 获取缓存线程池
     *
     * @return
     */
    ExecutorService getCachedExecutor();

    /**
     * 新建线程池
     *
     * @param size
     * @param name
     * @return
     */
    ExecutorService newThreadPool(int size, String name);


    /**
     * 新建定时任务线程池
     *
     * @param size
     * @param name
     * @return
     */
    ScheduledExecutorService newScheduledExecutor(int size, String name);

    /**
     * 新建 HandlerThread
     *
     * @param name
     * @return
     */
    HandlerThread newHandlerThread(String name);

    /**
     * 释放 executors
     */
    void releaseExecutors();
}
