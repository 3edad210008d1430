/*
 * Tracks download workers by id and sends each one to an executor chosen from its task's executor
 * group. submit starts a worker, records it and hands it to that executor. removeTask and
 * extractTask take a worker out and stop it, while removeEntry only forgets it. After
 * construction, every read or change of the map except in updateTaskDelay happens under the
 * class-wide lock, which all pool instances share. Workers that are no longer running are pruned
 * lazily. Dispatch failures are reported to the task's monitor with code 1003 rather than thrown.
 */
package com.ss.android.socialbase.downloader.thread;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责管理多任务
 */

public class DownloadTaskPool {

    /**
     * Shared by all pools and used only by execute; download workers run on the executors picked
     * in submit instead.
     */
    private static ExecutorService executor = new PoolListener(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
            new NamedThreadFactory(decrypt_string.decrypt(new int[]{1812,80,123,99,122,120,123,117,112,75,91,68,75,64,124,102,113,117,112})));
    /**
     * Counts submits since the last batched prune; see submit.
     */
    private int putCount = 0;
    /**
     * Maps each worker id to its worker. A later put with the same id replaces the earlier worker.
     * Callers must hold the DownloadTaskPool class lock.
     */
    private volatile SparseArray<DownloadWorker> entries;

    public DownloadTaskPool() {
        this.entries = new SparseArray<>();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Drops every worker that reports it is not running. Keys are gathered first and removed in a
     * second pass, because removing inside the index loop would shift later entries and skip some
     * of them. The method is not synchronized itself; each caller here runs it while holding the
     * class lock.
     */
    private void removeFinished() {
        try {
            List<Integer> indexes = new ArrayList<>();
            for (int index = 0; index < entries.size(); index++) {
                int key = entries.keyAt(index);
                DownloadWorker downloadWorker = entries.get(key);
                if (!downloadWorker.isRunning()) {
                    indexes.add(key);
                }
            }
            for (int i = 0; i < indexes.size(); i++) {
                try {
                    Integer keyIndex = indexes.get(i);
                    if (keyIndex != null) {
                        int key = keyIndex;
                        entries.remove(key);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the worker rather than cancelling it, takes it off its executor queue and forgets it.
     * An unknown id does nothing beyond the prune.
     */
    public void removeTask(int id) {
        synchronized (DownloadTaskPool.class) {
            removeFinished();
            DownloadWorker downloadWorker = entries.get(id);
            if (downloadWorker != null) {
                downloadWorker.pause();
                cancelFuture(downloadWorker);
                entries.remove(id);
            }
        }
    }

    public void submit(DownloadWorker downloadWorker) {
        downloadWorker.start();
        synchronized (DownloadTaskPool.class) {
            // Pruning is batched. putCount climbs from 0 to 500 over 500 submits; the 501st submit
            // prunes and resets it to 0, so this path cleans the map once every 501 submits.
            if (putCount >= 500) {
                removeFinished();
                putCount = 0;
            } else {
                putCount++;
            }
            // Any worker already stored under this id is replaced.
            entries.put(downloadWorker.getId(), downloadWorker);
        }
        DownloadTask downloadTask = downloadWorker.getDownloadTask();
        try {
            ExecutorService executorService = Downloader2.getDefaultExecutor();
            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                // When the task's MIME type matches this constant and the global setting is 1 (its
                // default), the value 3 is stored under a key in the task's JSON data before the
                // executor is chosen.
                if (decrypt_string.decrypt(new int[]{35513,212,208,212,220,230,205,192,201,220,230,201,213,222}).equals(downloadTask.getDownloadInfo().getMimeType())
                        && DownloadSettings.obtainGlobal().optInt(decrypt_string.decrypt(new int[]{51999,123,118,105,118,123,122,64,111,115,106,120,118,113}), 1) == 1) {
                    downloadTask.getDownloadInfo().safePutToDBJsonData(decrypt_string.decrypt(new int[]{43752,141,144,141,139,157,156,135,154,183,143,154,135,157,152}), 3);
                }
                // Group 3 selects the APK executor and group 4 the frequent one. Any other group,
                // or a task without info, keeps the default. cancelFuture must choose the same way
                // so it targets the right queue.
                switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        executorService = Downloader2.getMixApkExecutor();
                        break;
                    case 4:
                        executorService = Downloader2.getMixFrequentExecutor();
                        break;
                }
            }
            // No executor is available for the chosen group. The failure is reported with code
            // 1003 and the worker is not run, but it stays in entries.
            if (executorService == null) {
                MonitorDepend monitorDepend = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                BaseException exception = new BaseException(1003, decrypt_string.decrypt(new int[]{49430,115,110,115,117,99,98,115,54,112,119,127,122,115,114,54,117,102,99,54,98,126,100,115,119,114,54,115,110,115,117,99,98,121,100,54,101,115,100,96,127,117,115,54,127,101,54,120,99,122,122}));
                // The status falls back to 0 when the task has no info.
                int d = downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0;
                DownloadMonitor.reportToMonitorDepend(monitorDepend, downloadInfo, exception, d);
                return;
            }
            // When this per-task setting is on, submit wraps the worker in a Future, which is
            // stored on the worker so cancelFuture can interrupt it later. Otherwise the worker is
            // executed directly and no Future exists.
            if (DownloadSettings.obtain(downloadWorker.getId()).optBoolean(decrypt_string.decrypt(new int[]{23516,172,189,169,175,185,131,171,181,168,180,131,181,178,168,185,174,174,169,172,168}), false)) {
                Future future = executorService.submit(downloadWorker);
                downloadWorker.setFuture(future);
            } else {
                executorService.execute(downloadWorker);
            }
        } catch (Exception e) {
            if (downloadTask != null) {
                MonitorDepend monitorDepend = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                BaseException exception = new BaseException(1003, DownloadUtils.getErrorMessage(e, decrypt_string.decrypt(new int[]{20342,50,25,1,24,26,25,23,18,34,30,4,19,23,18,38,25,25,26,51,14,19,21,3,2,19})));
                int d = downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0;
                DownloadMonitor.reportToMonitorDepend(monitorDepend, downloadInfo, exception, d);
            }
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            if (downloadTask != null) {
                MonitorDepend monitorDepend = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                BaseException exception = new BaseException(1003, decrypt_string.decrypt(new int[]{61199,106,119,106,108,122,123,106,47,64,64,66}));
                int d = downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0;
                DownloadMonitor.reportToMonitorDepend(monitorDepend, downloadInfo, exception, d);
            }
            error.printStackTrace();
        }
    }

    /**
     * Chooses the executor by the same group rule as submit, so the cancel reaches the queue the
     * worker was sent to.
     */
    private void cancelFuture(DownloadWorker downloadWorker) {
        if (downloadWorker != null) {
            try {
                ExecutorService executor = Downloader2.getDefaultExecutor();
                DownloadTask downloadTask = downloadWorker.getDownloadTask();
                if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                    switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                        case 3:
                            executor = Downloader2.getMixApkExecutor();
                            break;
                        case 4:
                            executor = Downloader2.getMixFrequentExecutor();
                            break;
                    }
                }
                // Only ThreadPoolExecutor instances are handled. Their remove finds the worker
                // only if execute put it in the queue; after submit, the queue holds the wrapping
                // Future instead.
                if (executor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) executor).remove(downloadWorker);
                    DownloadSettings downloadSettings = DownloadSettings.obtain(downloadWorker.getId());
                    Future future;
                    // This is why, with the same setting on, the stored Future is cancelled with
                    // interruption: it reaches a worker that was queued or started through submit.
                    if (downloadSettings.optBoolean(decrypt_string.decrypt(new int[]{19667,163,178,166,160,182,140,164,186,167,187,140,186,189,167,182,161,161,166,163,167}), false) && (future = downloadWorker.getFuture()) != null) {
                        future.cancel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only forgets the worker. It is not paused, cancelled or taken off its executor queue, and
     * null is ignored.
     */
    public void removeEntry(DownloadWorker downloadWorker) {
        if (downloadWorker == null) {
            return;
        }
        // 同步放出锁之前，先从池子中去除掉这个任务
        synchronized (DownloadTaskPool.class) {
            try {
                // With this debug flag set, removal is by identity, because indexOfValue compares
                // with ==. If a newer worker has since taken the same id, the newer one stays and
                // nothing is removed. Without the flag, whichever worker holds the id is removed.
                if (DebugFlags.isEnabled(524288)) {
                    int index = this.entries.indexOfValue(downloadWorker);
                    if (index >= 0) {
                        this.entries.removeAt(index);
                    }
                } else {
                    this.entries.remove(downloadWorker.getId());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Works like removeTask, but cancels instead of pausing and returns the removed worker. It
     * returns null when the id is not present.
     */
    public DownloadWorker extractTask(int id) {
        synchronized (DownloadTaskPool.class) {
            removeFinished();
            DownloadWorker downloadWorker = entries.get(id);
            if (downloadWorker != null) {
                downloadWorker.cancel();
                cancelFuture(downloadWorker);
                entries.remove(id);
                return downloadWorker;
            }
            return null;
        }
    }

    /**
     * True only when a worker with this id is registered and reports that it is running. An empty
     * map or an unknown id gives false.
     */
    public boolean isFinished(int id) {
        synchronized (DownloadTaskPool.class) {
            if (entries == null || entries.size() <= 0) {
                return false;
            }
            DownloadWorker downloadWorker = this.entries.get(id);
            return downloadWorker != null && downloadWorker.isRunning();
        }
    }

    /**
     * Prunes first, so the list holds only ids of workers that were running at that moment, in
     * ascending order as SparseArray keeps its keys.
     */
    public List<Integer> getTaskIds() {
        synchronized (DownloadTaskPool.class) {
            removeFinished();
            List<Integer> ids = new ArrayList<>();
            for (int index = 0; index < entries.size(); index++) {
                DownloadWorker downloadWorker = entries.get(entries.keyAt(index));
                if (downloadWorker != null) {
                    ids.add(downloadWorker.getId());
                }
            }
            return ids;
        }
    }

    /**
     * Reads the map without taking the class lock and passes the new delay to the worker
     * registered under the id, if there is one.
     */
    public void updateTaskDelay(int id, long delay) {
        DownloadWorker downloadWorker = entries.get(id);
        if (downloadWorker != null) {
            downloadWorker.onSpeedUpdate(delay);
        }
    }

}
