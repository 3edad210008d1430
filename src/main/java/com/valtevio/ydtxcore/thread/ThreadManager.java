/*
 * Public entry point: returns the delegating provider singleton and lets callers swap the
 * implementation behind it.
 */
package com.valtevio.ydtxcore.thread;

/**
 * 对外暴露的接口
 */
public class ThreadManager {


    public static void setProvider(ThreadProvider provider) {
        DelegatingThreadProvider.getInstance().setDelegate(provider);
    }


    public static ThreadProvider getProvider() {
        return DelegatingThreadProvider.getInstance();
    }
}
