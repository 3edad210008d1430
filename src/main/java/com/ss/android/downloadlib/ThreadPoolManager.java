/*
 * Owns the SDK's shared executors and a cache-reset routine. Each of the four executors is created
 * lazily on first request, using double-checked locking on ThreadPoolManager.class, and then
 * reused. The helpers route work to them: scheduleDelayed to the scheduled executor,
 * executeDownload to the download pool, runTask to the worker pool and postTask to the file pool.
 * clearDownloadCache runs on the worker pool and takes the same class lock, so executor creation
 * on other threads waits while it clears preferences and cached tasks.
 */
package com.ss.android.downloadlib;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bytedance.sdk.component.executor.pool.ComplianceInfo;
import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.common.decrypt_string;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThreadPoolManager() {
    }

    /**
     * Each executor field starts null and is assigned once, inside the class lock, by its getter;
     * read them only through the getters.
     */
    private ScheduledExecutorService scheduledExecutor;
    private ExecutorService workerExecutor;
    private ExecutorService downloadExecutor;
    private ExecutorService fileExecutor;


    public ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (scheduledExecutor == null) {
                    // Thread names are DownloadManagerHolder's class name plus a suffix per pool,
                    // which tells the pools apart in thread dumps.
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(new StringBuilder().append(DownloadManagerHolder.class.getName()).append(decrypt_string.decrypt(new int[]{5919, 50, 76, 124, 119, 122, 123, 106, 115, 122, 123, 75, 119, 109, 122, 126, 123, 79, 112, 112, 115})).toString());
                    // Built with 0 as its first argument and the named factory.
                    scheduledExecutor = new ComplianceInfo(0, namedThreadFactory);
                }
            }
        }
        return scheduledExecutor;
    }

    public ExecutorService getFileExecutor() {
        if (fileExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (fileExecutor == null) {
                    // The file pool gets a 30-second keep-alive, bounds of 0 and
                    // Integer.MAX_VALUE, and a SynchronousQueue. That queue stores no tasks: each
                    // submission must be handed straight to a thread.
                    TimeUnit timest = TimeUnit.SECONDS;
                    long keepAliveTime = 30L;
                    int canal = Integer.MAX_VALUE;
                    int can = 0;

                    SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(new StringBuilder().append(DownloadManagerHolder.class.getName()).append(decrypt_string.decrypt(new int[]{1135, 66, 38, 32, 59, 7, 29, 10, 14, 11, 63, 0, 0, 3})).toString());
                    fileExecutor = new PoolListener(can, canal, keepAliveTime, timest, queue, namedThreadFactory);
                }
            }
        }
        return fileExecutor;
    }

    public ExecutorService getWorkerExecutor() {
        if (workerExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (workerExecutor == null) {
                    // Same settings as the file pool apart from the thread-name suffix.
                    TimeUnit timest = TimeUnit.SECONDS;
                    long keepAliveTime = 30L;
                    int canal = Integer.MAX_VALUE;
                    int can = 0;

                    SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(new StringBuilder().append(DownloadManagerHolder.class.getName()).append(decrypt_string.decrypt(new int[]{57371, 54, 88, 75, 78, 79, 115, 105, 126, 122, 127, 75, 116, 116, 119})).toString());
                    workerExecutor = new PoolListener(can, canal, keepAliveTime, timest, queue, namedThreadFactory);
                }
            }
        }
        return workerExecutor;
    }

    public ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (downloadExecutor == null) {
                    // Differs from the other two pools only in its first bound, 5 instead of 0,
                    // and in its thread-name suffix.
                    TimeUnit timest = TimeUnit.SECONDS;
                    long keepAliveTime = 30L;
                    int canal = Integer.MAX_VALUE;
                    int can = 5;
                    SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(new StringBuilder().append(DownloadManagerHolder.class.getName()).append(decrypt_string.decrypt(new int[]{56118, 27, 127, 88, 69, 66, 87, 90, 90, 112, 95, 88, 95, 69, 94, 117, 94, 83, 85, 93, 117, 102, 99, 98, 94, 68, 83, 87, 82, 102, 89, 89, 90})).toString());
                    downloadExecutor = new PoolListener(can, canal, keepAliveTime, timest, queue, namedThreadFactory);
                }
            }
        }
        return downloadExecutor;
    }

    /**
     * The delay is in milliseconds. Any Throwable from getting the executor or scheduling, such as
     * a rejection, is printed and dropped, so the task may never run without the caller knowing.
     */
    public void scheduleDelayed(Runnable task, long time) {
        try {
            ScheduledExecutorService scheduledFuture = getScheduledExecutor();
            scheduledFuture.schedule(task, time, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void executeDownload(Runnable runnable) {
        // Null runnables are ignored rather than passed to the pool.
        if (runnable == null) {
            return;
        }
        getDownloadExecutor().execute(runnable);
    }


    /**
     * diff is false, so the task always goes to the file pool, even from a background thread.
     */
    public void postTask(Runnable task) {
        postTaskIfNeeded(task, false);
    }

    /**
     * diff is false, so the task always goes to the worker pool, never inline.
     */
    public void runTask(Runnable task) {
        runTaskIfNeeded(task, false);
    }

    // With diff set, the task runs inline unless the caller is on the main thread.
    public void runTaskIfNeeded(Runnable task, boolean diff) {
        if (task == null) return;
        // With diff true on a background thread, the task runs synchronously on that thread. On
        // the main thread it is still handed to the worker pool, so the main thread is not
        // blocked.
        if (!diff || IntentResolver.isMainThread()) {
            getWorkerExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Same rule as runTaskIfNeeded, except the handoff goes to the file pool.
     */
    public void postTaskIfNeeded(Runnable task, boolean diff) {
        if (task == null) return;
        if (!diff || IntentResolver.isMainThread()) {
            getFileExecutor().execute(task);
        } else {
            task.run();
        }
    }

    // Clears the SDK's preference files and every cached download task.
    public void clearDownloadCache() {
        // Runs on the worker pool, so the caller returns before anything is cleared.
        runTask(new Runnable() {
            @Override
            public void run() {
                // Holds the class lock that the lazy getters use, so no executor can be created on
                // another thread during the clear.
                synchronized (ThreadPoolManager.class) {
                    try {
                        String[] strings = {decrypt_string.decrypt(new int[]{23549, 142, 141, 162, 156, 153, 162, 153, 146, 138, 147, 145, 146, 156, 153, 162, 152, 139, 152, 147, 137}), decrypt_string.decrypt(new int[]{37564, 207, 204, 227, 216, 211, 203, 210, 208, 211, 221, 216, 227, 218, 213, 210, 213, 207, 212, 227, 223, 221, 223, 212, 217}), decrypt_string.decrypt(new int[]{45233, 194, 193, 238, 213, 212, 221, 208, 200, 238, 222, 193, 212, 195, 208, 197, 216, 222, 223, 238, 216, 223, 215, 222}), decrypt_string.decrypt(new int[]{11603, 32, 35, 12, 39, 39, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 12, 62, 55, 102}), decrypt_string.decrypt(new int[]{49784, 11, 8, 39, 22, 25, 21, 29, 39, 17, 22, 11, 12, 25, 20, 20, 29, 28, 39, 25, 8, 8}), decrypt_string.decrypt(new int[]{53675, 198, 194, 216, 200, 244, 200, 196, 197, 205, 194, 204}), decrypt_string.decrypt(new int[]{25603, 112, 115, 92, 98, 103, 92, 106, 109, 112, 119, 98, 111, 111, 92, 97, 98, 96, 104, 92, 103, 106, 98, 111, 108, 100}), decrypt_string.decrypt(new int[]{16665, 106, 105, 70, 109, 109, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107, 70, 122, 117, 124, 120, 119}), decrypt_string.decrypt(new int[]{50492, 79, 76, 99, 83, 78, 88, 89, 78, 99, 88, 83, 75, 82, 80, 83, 93, 88}), decrypt_string.decrypt(new int[]{20003, 80, 83, 124, 66, 124, 65, 124, 64}), decrypt_string.decrypt(new int[]{48375, 132, 135, 168, 150, 159, 168, 148, 152, 153, 145, 158, 144}), decrypt_string.decrypt(new int[]{34948, 247, 244, 219, 224, 235, 243, 234, 232, 235, 229, 224, 219, 237, 234, 226, 235}), decrypt_string.decrypt(new int[]{48238, 29, 30, 49, 15, 30, 30, 10, 1, 25, 0, 2, 1, 15, 10, 11, 28})};
                        for (String name : strings) {
                            // Mode 0 is Context.MODE_PRIVATE; a file that does not exist yet is
                            // opened empty, so each name ends up cleared either way.
                            SharedPreferences sharedPreferences = DownloadGlobals.getContext().getSharedPreferences(name, 0);
                            if (sharedPreferences != null) {
                                // apply empties the in-memory map at once and writes to disk
                                // asynchronously.
                                sharedPreferences.edit().clear().apply();
                            }
                        }
                        DownloadCache downloadCache = Downloader2.getDownloadCache();
                        // Only DownloadCacheImpl exposes its in-memory task map; any other cache
                        // implementation is left untouched.
                        if (downloadCache instanceof DownloadCacheImpl) {
                            SparseArray<DownloadInfo> downloadTasks = ((DownloadCacheImpl) downloadCache).getMemoryCache().getDownloadInfoMap();
                            // Walks from the last index down, so entries removed by
                            // clearDownloadData during the loop cannot shift indices still to be
                            // visited.
                            for (int i = downloadTasks.size() - 1; i >= 0; i--) {
                                // Looks the task up by key, fetched through keyAt, rather than
                                // reading the value at the index directly.
                                DownloadInfo downloadInfo = downloadTasks.get(downloadTasks.keyAt(i));
                                if (downloadInfo != null) {
                                    Downloader downloader = Downloader.getInstance(DownloadGlobals.getContext());
                                    downloader.clearDownloadData(downloadInfo.getId());
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        });
    }

}
