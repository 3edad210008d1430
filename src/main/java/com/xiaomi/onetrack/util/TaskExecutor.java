package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the tracker's general work; tasks run one at a time in order.
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "onetrack_task"));

    /**
     * Runs the start-up task of a component on the executor.
     */
    public static void init(Runnable task) {
        execute(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
