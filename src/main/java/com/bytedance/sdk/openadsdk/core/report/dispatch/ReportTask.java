/*
 * Carries one download event for one listener and, when run, calls the DownloadEvent method that
 * matches its event name with the stored times and strings. Its fields are filled only through
 * ReportTaskBuilder. post2 copies the builder's values into a new task, then runs it at once if
 * the caller is on the main looper, or otherwise posts it to AppHandler's handler. The builder's
 * start and end times swap places during that copy, so callers pass them crossed over.
 */
package com.bytedance.sdk.openadsdk.core.report.dispatch;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

public class ReportTask extends NamedRunnable {
    private String eventName;
    private long startTime;
    private long endTime;
    private String tag;
    private String extra;
    private com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent listener;

    /**
     * The name string is handed to NamedRunnable's constructor.
     */
    public ReportTask(String execName) {
        super(execName);
    }

    @Override
    public void run() {
        // A task without a listener ends here; past this point eventName must be non-null, because
        // it is the receiver of each equals call.
        if(listener == null)
            return;
        // 分发上报事件
        if (eventName.equals(decrypt_string.decrypt(new int[]{28961, 78, 79, 104, 69, 77, 68}))) {
            listener.onIdle();
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{14557, 178, 179, 153, 178, 170, 179, 177, 178, 188, 185, 155, 188, 180, 177, 184, 185}))) {
            // startTime here holds whatever the builder had as endTime, because post2 swaps the
            // two.
            listener.onDownloadPaused(startTime, endTime, tag, extra);
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{28854, 217, 216, 242, 217, 193, 216, 218, 217, 215, 210, 230, 215, 195, 197, 211, 210}))) {
            listener.onDownloadActive(startTime, endTime, tag, extra);
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{63905, 206, 207, 229, 206, 214, 207, 205, 206, 192, 197, 224, 194, 213, 200, 215, 196}))) {
            listener.onDownloadFailed(startTime, endTime, tag, extra);
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{11598, 33, 32, 10, 33, 57, 32, 34, 33, 47, 42, 8, 39, 32, 39, 61, 38, 43, 42}))) {
            // Only one time value goes out for this event, taken from the task's startTime.
            listener.onDownloadFinished(startTime, tag, extra);
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{16655, 96, 97, 70, 97, 124, 123, 110, 99, 99, 106, 107}))) {
            // 派发给本地的监听器
            listener.onInstalled(tag, extra);
        }
    }

    /**
     * Runs the task synchronously when the current thread's looper is the main looper, and
     * otherwise queues it on AppHandler's handler. A thread without a looper counts as not main,
     * so its tasks are posted.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppHandler.getHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    public static class ReportTaskBuilder {
        private String eventName;
        private long startTime;
        private long endTime;
        private String extra;
        private String tag;
        private com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent listener;

        /**
         * Package-private, so only classes in this package can start building a task.
         */
        ReportTaskBuilder() {}

        public ReportTaskBuilder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ReportTaskBuilder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public ReportTaskBuilder withStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public ReportTaskBuilder withListener(com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent listener) {
            this.listener = listener;
            return this;
        }

        public ReportTaskBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ReportTaskBuilder withEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Each call builds and dispatches a new task from the builder's current values, so calling
         * it twice delivers the event twice.
         */
        public void post2() {
            ReportTask task = new ReportTask(decrypt_string.decrypt(new int[]{11607, 35, 35, 8, 52, 36, 61, 8, 51, 56, 32, 57, 59, 56, 54, 51, 8, 35, 63, 37, 50, 54, 51}));
            task.extra = this.extra;
            task.tag = this.tag;
            // The copy is deliberately crossed: the builder's startTime becomes the task's endTime
            // and the reverse, which callers such as ReportBroadcaster account for.
            task.endTime = this.startTime;
            task.startTime = this.endTime;
            task.eventName = this.eventName;
            task.listener = this.listener;

            ReportTask.runOnMainThread(task);
        }
    }
}
