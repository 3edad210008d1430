/*
 * Builds the list of scheduled tasks for the current process and starts each one in runAll. Only
 * the main process gets a StartupTask, so in other processes runAll starts nothing.
 */
package com.ralnevan.insight.schedule;

import android.content.Context;
import android.os.Handler;

import com.ralnevan.insight.util.DebugLog;
import com.ralnevan.insight.util.ProcessInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskScheduler {
    /**
     * Filled once in the constructor and not changed afterwards.
     */
    private List<ScheduledTask> tasks;


    private TaskScheduler(Handler handler, Context context) {
        tasks = new ArrayList<>(3);
        if (ProcessInfo.isMainProcess(context)) {
            tasks.add(new StartupTask(handler, 0, 15000));
        }
    }


    /**
     * Each call builds a new scheduler with its own task list, and nothing is cached.
     */
    public static TaskScheduler create(Handler handler, Context context) {
        return new TaskScheduler(handler, context);
    }


    public void runAll() {
        DebugLog.logInfo((Object) (decrypt_string.decrypt(new int[]{1912, 35, 43, 27, 16, 29, 28, 13, 20, 29, 44, 25, 11, 19, 53, 25, 22, 25, 31, 29, 10, 37, 88, 29, 0, 29, 27, 13, 12, 29, 84, 88, 12, 25, 11, 19, 88, 11, 17, 2, 29, 69}) + tasks.size()));
        Iterator<ScheduledTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().start();
            } catch (Throwable throwable) {
                // a failing task must not stop the others
            }
        }
    }

}
