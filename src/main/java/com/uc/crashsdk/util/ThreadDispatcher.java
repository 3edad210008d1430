package com.uc.crashsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.common.decrypt_string;

import java.util.HashMap;

/**
 * Dispatches tasks to background handler threads or the main thread and
 * keeps track of pending tasks so that they can be cancelled.
 */
public class ThreadDispatcher {
    /**
     * Type 3 uses the work thread.
     */
    private static final int THREAD_PRIORITY = 0;
    private static final int THREAD_IO = 1;
    private static final int THREAD_UI = 2;
    private static final int THREAD_BALANCED = 3;
    
    /**
     * volatile so that the unlocked null checks see a thread created under the class lock by
     * another thread.
     */
    private static volatile HandlerThread priorityThread;
    private static volatile HandlerThread workThread;
    private static volatile HandlerThread ioThread;
    private static Handler mainHandler;
    
    private static Handler priorityHandler;
    private static Handler workHandler;
    private static Handler ioHandler;
    
    /**
     * Maps the caller's Runnable to {wrapper TaskRunnable, Integer thread type}. Posting the same
     * Runnable again replaces the entry, so only the latest wrapper can be cancelled.
     */
    private static final HashMap<Object, Object[]> pendingTasks = new HashMap<>();
    
    /**
     * Gets specified handler.
     *
     * @param threadType specified thread type.
     * @return handler in specified thread, can be <code>null</code>.
     */
    public static Handler getHandler(int threadType) {
        // Threads are created lazily on first use. An unknown type throws a RuntimeException.
        switch (threadType) {
            case THREAD_PRIORITY:
                if (priorityThread == null) {
                    initPriorityThread();
                }
                return priorityHandler;
                
            case THREAD_IO:
                if (ioThread == null) {
                    initIoThread();
                }
                return ioHandler;
                
            case THREAD_UI:
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                return mainHandler;
                
            case THREAD_BALANCED:
                // The work thread is tested through workHandler, not workThread.
                if (workHandler == null) {
                    initWorkThread();
                }
                return workHandler;
        }
        throw new RuntimeException(new StringBuilder()
                .append(decrypt_string.decrypt(new int[]{11489, 148, 143, 138, 143, 142, 150, 143, 193, 149, 137, 147, 132, 128, 133, 193, 149, 152, 145, 132, 219, 193}))
                .append(threadType)
                .toString());
    }
    
    /**
     * Judges if a task is still pending.
     *
     * @param task the task.
     * @return <code>true</code> if it is pending, <code>false</code> for not.
     */
    public static boolean isPending(Runnable task) {
        if (task == null) {
            return false;
        }
        synchronized (pendingTasks) {
            return (pendingTasks.get(task) != null);
        }
    }
    
    private static void initPriorityThread() {
        synchronized (ThreadDispatcher.class) {
            if (priorityThread == null) {
                String threadName = decrypt_string.decrypt(new int[]{60613, 134, 183, 164, 182, 173, 150, 129, 142, 135, 174, 162, 161, 141, 164, 171, 161, 169, 160, 183});
                // Only this thread runs at background priority; the others use default priority.
                HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                // getLooper() blocks until the started thread has prepared its looper.
                Looper looper = thread.getLooper();
                priorityHandler = new Handler(looper);
                priorityThread = thread;
            }
        }
    }
    
    private static void initWorkThread() {
        synchronized (ThreadDispatcher.class) {
            String threadName;
            if (workThread == null) {
                threadName = decrypt_string.decrypt(new int[]{58207, 28, 45, 62, 44, 55, 12, 27, 20, 30, 49, 45, 23, 62, 49, 59, 51, 58, 45});
                workThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_DEFAULT);
                workThread.start();
                Looper looper = workThread.getLooper();
                workHandler = new Handler(looper);
            }
        }
    }
    
    private static void initIoThread() {
        synchronized (ThreadDispatcher.class) {
            if (ioThread == null) {
                String threadName = decrypt_string.decrypt(new int[]{43298, 97, 80, 67, 81, 74, 113, 102, 105, 108, 77, 80, 79, 67, 78, 106, 67, 76, 70, 78, 71, 80});
                HandlerThread thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_DEFAULT);
                thread.start();
                Looper looper = thread.getLooper();
                ioHandler = new Handler(looper);
                ioThread = thread;
            }
        }
    }
    
    /**
     * Posts delayed Runnable on specified thread.
     *
     * @param threadType specified thread type.
     * @param task       the task.
     * @param delay      delay in millisecond.
     * @return <code>true</code> if it is added, <code>false</code> for not.
     */
    public static boolean postDelayed(int threadType, Runnable task, long delay) {
        if (task == null) {
            return false;
        }
        Handler handler = getHandler(threadType);
        if (handler == null) {
            return false;
        }
        // The wrapper (id 10) removes the entry before running the task. removeCallbacks needs
        // this wrapper, so it is stored as terms[0].
        TaskRunnable constructedTask = new TaskRunnable(10, new Object[]{task});
        synchronized (pendingTasks) {
            // Recorded before posting, so even a zero-delay run finds the entry to remove.
            pendingTasks.put(task, new Object[]{constructedTask, threadType});
        }
        return handler.postDelayed(constructedTask, delay);
    }
    
    public static void runTask(int taskCode, Object[] args) {
        switch (taskCode) {
            case 10:
                assert args != null;
                Runnable task = (Runnable) args[0];
                // Removed before running, so isPending is false while the task runs and the task
                // can post itself again.
                synchronized (pendingTasks) {
                    if (pendingTasks.get(task) != null) {
                        pendingTasks.remove(task);
                    }
                }
                task.run();
                break;
        
            default:
                assert false;
                break;
        }
    }
    
    /**
     * Posts Runnable on specified thread.
     *
     * @param threadType specified thread type.
     * @param task       the task.
     * @return <code>true</code> if it is added, <code>false</code> for not.
     */
    public static boolean post(int threadType, Runnable task) {
        return postDelayed(threadType, task, 0);
    }
    
    /**
     * Cancels Runnable on the thread it is posted.
     * Tasks posted to the work thread are removed from its handler too.
     *
     * @param task the task.
     */
    public static void cancel(Runnable task) {
        if (task == null) {
            return;
        }
        Object[] terms;
        synchronized (pendingTasks) {
            terms = pendingTasks.get(task);
        }
        if (terms == null) {
            return;
        }
        // terms[1] is the Integer thread type boxed at 592.
        final int threadType = (Integer) terms[1];
        Handler dstHandler = null;
        switch (threadType) {
            case THREAD_PRIORITY:
                dstHandler = priorityHandler;
                break;
            
            case THREAD_IO:
                dstHandler = ioHandler;
                break;
            
            case THREAD_UI:
                dstHandler = mainHandler;
                break;
            
            case THREAD_BALANCED:
                dstHandler = workHandler;
                break;
        }
        if (dstHandler != null) {
            // Removes task.
            dstHandler.removeCallbacks((Runnable) terms[0]);
        }
        
        // The entry is removed whether or not a callback was removed.
        synchronized (pendingTasks) {
            if (pendingTasks.get(task) != null) {
                pendingTasks.remove(task);
            }
        }
    }
}
