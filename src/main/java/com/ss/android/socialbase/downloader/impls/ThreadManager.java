package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Restarts failed downloads later. A failure schedules one restart after the retry delay; when any
 * download gets its connection (the network works again), the waiting restarts run at once.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final SparseArray<Future> pending = new SparseArray<>();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    private Runnable restart(final int id) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(id);
                }
                DownloadHandlerManager.getInstance().getServiceHandler(id).restartReserved(id);
            }
        };
    }

    /**
     * Schedules a download's retry with the system (the app downloader sets one); without one the
     * retry runs here.
     */
    public interface RetryScheduler {
        void schedule(DownloadInfo downloadInfo, long delay, boolean immediate, int retryType);
    }

    private static volatile RetryScheduler retryScheduler;

    public static void setRetryScheduler(RetryScheduler scheduler) {
        retryScheduler = scheduler;
    }

    /** Runs a scheduled retry: the download with this id starts again. */
    public void startRetryJob(int id) {
        restart(id).run();
    }

    /** Stores the download's record. */
    public void saveDownloadInfo(DownloadInfo info) {
        Downloader2.getDownloadCache().updateDownloadInfo(info);
    }

    public void scheduleRetry(DownloadInfo info) {
        int id = info.getId();
        long delay = Downloader2.getRetryDelayCalculator().getDelay(info.getCurRetryTime() + 1, info.getRetryCount());
        RetryScheduler scheduler = retryScheduler;
        if (scheduler != null) {
            scheduler.schedule(info, delay, false, 1);
            return;
        }
        synchronized (pending) {
            Future previous = pending.get(id);
            if (previous != null) {
                previous.cancel(false);
            }
            pending.put(id, Downloader2.scheduleTask(restart(id), delay, TimeUnit.MILLISECONDS));
        }
    }

    public void notifyProgressChanged() {
        SparseArray<Future> due;
        synchronized (pending) {
            due = pending.clone();
            pending.clear();
        }
        for (int i = 0; i < due.size(); i++) {
            if (due.valueAt(i).cancel(false)) {
                Downloader2.runOnCpuExecutor(restart(due.keyAt(i)));
            }
        }
    }
}
