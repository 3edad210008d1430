package com.uc.crashsdk;

import com.uc.crashsdk.util.TaskRunnable;

/**
 * Runs an SDK task by its id on the calling thread.
 */
final class SdkTaskHandler {
    static void handleTask(int taskId) {
        new TaskRunnable(taskId).run();
    }
}
