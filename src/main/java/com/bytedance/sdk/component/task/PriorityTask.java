/*
 * Wraps a runnable so it runs at the thread priority a NamedRunnable asks for, then reports back
 * to an optional ControlledThreadPool. run raises or lowers the current thread's priority to the
 * task's, capped at 10, runs the task, restores the previous priority and calls runQueuedTask with
 * false. Ordering compares the wrapped tasks only when their classes are related and both are
 * Comparable.
 */
package com.bytedance.sdk.component.task;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class PriorityTask implements Comparable, Runnable {

    /**
     * Public and final, so the wrapped runnable is fixed at construction.
     */
    public final Runnable task;
    private boolean releaseOnFinish = true;
    private boolean reportable = true;
    /**
     * Null unless supplied, in which case notifyCallback does nothing.
     */
    private ControlledThreadPool callback;

    public PriorityTask(Runnable task) {
        this.task = task;
    }

    public PriorityTask(Runnable t, ControlledThreadPool callback) {
        task = t;
        this.callback = callback;
    }

    private void notifyCallback(boolean b) {
        if (callback != null) {
            callback.runQueuedTask(PriorityTask.this, b);
        }
    }

    @Override
    public int compareTo(Object another) {
        return comparePriority(((PriorityTask) another));
    }

    public void setCallback(ControlledThreadPool callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Thread current = Thread.currentThread();
        int priority = current.getPriority();
        if (task instanceof NamedRunnable) {
            // Capped at 10, which is Thread.MAX_PRIORITY; a value below 1 still makes setPriority
            // throw, and that is caught and logged.
            int newPriority = Math.min(((NamedRunnable) task).getPriority(), 10);
            try {
                current.setPriority(newPriority);
            } catch (Throwable ignore) {
                Logger2.e(decrypt_string.decrypt(new int[]{56083, 81, 122, 105, 65, 102, 125, 125, 114, 113, 127, 118}), ignore);
            }
        }

        // If the task throws, the priority is not restored and the callback is not called.
        task.run();

        try {
            current.setPriority(priority);
        } catch (Throwable ignore) {
            Logger2.e(decrypt_string.decrypt(new int[]{56083, 81, 122, 105, 65, 102, 125, 125, 114, 113, 127, 118}), ignore);
        }

        notifyCallback(false);
    }

    public void setReportable(boolean b) {
        reportable = b;
    }

    public void setReleaseOnFinish(boolean b) {
        releaseOnFinish = b;
    }

    Runnable getTask() {
        return task;
    }

    public int comparePriority(PriorityTask another) {
        Class<?> targetClass = task.getClass();
        Class<?> anotherClass = another.task.getClass();
        if ((targetClass.isAssignableFrom(anotherClass) || anotherClass.isAssignableFrom(targetClass))
                && task instanceof Comparable && another.task instanceof Comparable) {
            // Used only for related classes, such as a subclass and its parent; unrelated types or
            // non-Comparable tasks compare as equal (0).
            return ((Comparable) task).compareTo(another.task);
        }
        return 0;
    }
}
