package com.ss.android.downloadlib.action;

import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.log.MainThreadExecutor;

/**
 * A chain of steps, each fed the result of the one before: the first runs on a worker thread, the
 * later ones (which show what was loaded) on the main thread.
 */
public class AsyncTaskRunner<I, O> {

    public interface Task2<I, O> {
        O run(I input);
    }

    private final AsyncTaskRunner<?, I> previous;
    private final Task2<I, O> task;
    private final I input;

    private AsyncTaskRunner(AsyncTaskRunner<?, I> previous, Task2<I, O> task, I input) {
        this.previous = previous;
        this.task = task;
        this.input = input;
    }

    public static <I, O> AsyncTaskRunner<I, O> start(Task2<I, O> task, I input) {
        return new AsyncTaskRunner<>(null, task, input);
    }

    public <R> AsyncTaskRunner<O, R> then(Task2<O, R> next) {
        return new AsyncTaskRunner<>(this, next, null);
    }

    public void execute() {
        ThreadPoolManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                runFrom(null, false);
            }
        });
    }

    /**
     * Runs the chain up to this step, then hands this step's result to done (on the main thread
     * for the later steps).
     */
    private void runFrom(final Done<O> done, boolean unused) {
        if (previous == null) {
            O result = task.run(input);
            if (done != null) {
                done.accept(result);
            }
            return;
        }
        previous.runFrom(new Done<I>() {
            @Override
            public void accept(final I value) {
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        O result = task.run(value);
                        if (done != null) {
                            done.accept(result);
                        }
                    }
                });
            }
        }, false);
    }

    private interface Done<T> {
        void accept(T value);
    }
}
