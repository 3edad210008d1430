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

    public void scheduleRetry(DownloadInfo info) {
        int id = info.getId();
        long delay = Downloader2.getRetryDelayCalculator().getDelay(info.getCurRetryTime() + 1, info.getRetryCount());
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
