/*
 * Process-wide singleton, created on first getInstance through a holder class, that hands out
 * HandlerExecutor threads. Threads are reused from an ObjectPool created with 2. obtainThread
 * takes a pooled executor or starts a new HandlerThread, and release returns it to the pool or
 * quits it when the pool refuses it. getHandler lazily builds one shared Handler from
 * obtainThread, using double-checked locking on the class.
 */
package com.bytedance.sdk.component.thread2;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.AbstractExecutor;
import com.common.decrypt_string;

public class HandlerThreadManager {

    private final ObjectPool<HandlerExecutor> threadPool = ObjectPool.create(2);

    public static class SingletonHolder {
        /**
         * The holder class is initialized only when getInstance first reads INSTANCE, which makes
         * creation lazy without locking.
         */
        private static final HandlerThreadManager INSTANCE = new HandlerThreadManager();
    }

    private Handler handler;


    public Handler getHandler() {
        // The second null check inside the lock stops two threads from both creating an executor
        // when they pass the first check together.
        if (handler == null) {
            synchronized (HandlerThreadManager.class) {
                if (handler == null) {
                    String name;
                    try {
                        name = decrypt_string.decrypt(new int[]{28892, 191, 175, 182, 131, 181, 179, 131, 180, 189, 178, 184, 176, 185, 174});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    AbstractExecutor executor = obtainThread(name);
                    handler = (Handler) executor;
                }
            }
        }
        return handler;
    }

    private HandlerThreadManager() {
    }

    public static HandlerThreadManager getInstance() {
        return HandlerThreadManager.SingletonHolder.INSTANCE;
    }

    /**
     * Only on API 23 and above, where MessageQueue.isIdle exists: an idle looper has its messages
     * cleared and is quit. Otherwise the check repeats every 1000 ms through threadHandler. On
     * older API levels nothing happens.
     */
    private void quitLooperWhenIdle(final Handler handler, final Handler threadHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (handler.getLooper().getQueue().isIdle()) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            } else {
                threadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitLooperWhenIdle(handler, threadHandler);
                    }
                }, 1000);
            }
        }
    }

    private HandlerExecutor createThread(AbstractExecutor.ExecutorListener listener, String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName);
        // The thread must be started before its looper exists for the executor to use.
        handlerThread.start();
        return new HandlerExecutor(handlerThread, listener);
    }

    public AbstractExecutor obtainThread(AbstractExecutor.ExecutorListener listener, final String name) {
        HandlerExecutor handler = this.threadPool.acquire();
        if (handler == null) {
            handler = createThread(listener,name);
        } else {
            // A pooled thread is reused under the requested name.
            handler.setListener(listener);
            // The rename runs on the pooled thread itself, so currentThread() is that thread. It
            // happens after any messages already queued there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName(name);
                }
            });
        }
        return handler;
    }

    public AbstractExecutor obtainThread(final String name) {
        return obtainThread(null,name);
    }

    /**
     * Returns true for every HandlerExecutor, whether pooled or quit, and false for other
     * executors, which are left untouched.
     */
    public boolean release(AbstractExecutor iExecutor) {
        if (iExecutor instanceof HandlerExecutor) {
            HandlerExecutor handler = (HandlerExecutor) iExecutor;
            // Threads the pool does not take back are shut down.
            if (!this.threadPool.release(handler)) {
                handler.quit();
            }
            return true;
        }
        return false;
    }


}
