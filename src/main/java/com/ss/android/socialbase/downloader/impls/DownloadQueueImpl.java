/*
 * Runs downloads inside the current process through a shared task pool, and offers static helpers
 * for the chunk executor. storeTask wraps each task in a DownloadWorker and hands it to the pool;
 * the other methods look up, remove, throttle or test workers by download id. The pool sits in a
 * static field, so all instances share it and each new instance replaces it. The static helpers
 * submit chunk runnables, run callables to completion, or pull a queued future back so the caller
 * can run it on its own thread.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.thread.DownloadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadQueueImpl extends BaseDownloadManager {

    
    private static com.ss.android.socialbase.downloader.thread.DownloadTaskPool taskQueue;

    /**
     * Constructor for DownloadQueueImpl.
     */
    public DownloadQueueImpl() {
        super();
        taskQueue = new com.ss.android.socialbase.downloader.thread.DownloadTaskPool();
    }

    // Takes back a future that is still waiting in the chunk executor's queue
    public static Runnable pollPendingRunnable(List<Future> futures) {
        // Walks the futures in list order and removes the first one still waiting in the
        // executor's work queue, then drops it from the list so it cannot be taken twice. Returns
        // null when the list is empty, when the executor is not a ThreadPoolExecutor, when its
        // queue is empty, when no future matches, or when an error is thrown.
        if (futures != null && !futures.isEmpty()) {
            try {
                ExecutorService executorService = Downloader2.getChunkExecutor();
                if (executorService instanceof ThreadPoolExecutor) {
                    Queue<Runnable> queue = ((ThreadPoolExecutor) executorService).getQueue();
                    if (queue == null || queue.isEmpty()) {
                        return null;
                    }
                    Runnable taskForStole = null;
                    for (Future future : futures) {
                        if (future instanceof Runnable) {
                            // Only a future the executor has not yet started can still be in its
                            // queue, so a successful remove means no pool thread will run it.
                            if (queue.remove(future)) {
                                taskForStole = (Runnable) future;
                                break;
                            }
                        }
                    }
                    if (taskForStole != null) {
                        futures.remove(taskForStole);
                        return taskForStole;
                    }
                }
            } catch (Throwable e) {
                //poll异常不影响
                String logInfo = decrypt_string.decrypt(new int[]{56799, 184, 186, 171, 138, 177, 172, 171, 190, 173, 171, 186, 187, 139, 190, 172, 180, 247, 246, 255, 186, 173, 173, 176, 173, 229, 255}) + e.toString();
                // Errors are only logged as a warning, and the method falls through to return
                // null.
                Logger2.w(decrypt_string.decrypt(new int[]{64790, 82, 115, 112, 119, 99, 122, 98, 82, 121, 97, 120, 122, 121, 119, 114, 83, 120, 113, 127, 120, 115}), logInfo);
            }
        }
        return null;
    }

    /**
     * Blocks until every callable has finished, and the returned futures are discarded. Nothing
     * runs when there is no chunk executor.
     */
    public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
        ExecutorService executorService = Downloader2.getChunkExecutor();
        if (executorService != null) {
            executorService.invokeAll(tasks);
        }
    }

    /**
     * Returns the futures in the same order as the input runnables; pollPendingRunnable can later
     * search this list.
     */
    public static List<Future> submitAll(List<Runnable> tasks) {
        ExecutorService executorService = Downloader2.getChunkExecutor();
        List<Future> results = new ArrayList<>(tasks.size());
        for (Runnable task : tasks) {
            results.add(executorService.submit(task));
        }
        return results;
    }

    /**
     * Returns true only when the pool reports the id through isFinished and the stored
     * DownloadInfo still has a downloading status. An id whose status is anything else is also
     * removed from the pool.
     */
    @Override
    public boolean isTaskRunning(int downloadId) {
        if (taskQueue == null) {
            return false;
        }

        if (!taskQueue.isFinished(downloadId)) {
            return false;
        }

        // A queued task whose status is no longer downloading is dropped from the queue
        DownloadInfo downloadInfo = getDownloadInfo(downloadId);

        if (downloadInfo == null) {
            return false;
        }

        if (!DownloadStatus.isDownloading(downloadInfo.getStatus())) {
            // Clearing the stale entry stops later lookups for this id from finding it.
            removeActiveTask(downloadId);
            return false;
        }

        return true;
    }

    @Override
    public void removeActiveTask(int downloadId) {

        if (taskQueue == null) {
            return;
        }

        taskQueue.removeTask(downloadId);
    }

    /**
     * Method getDownloadEntity.
     *
     * @param downloadId int
     *
     * @return DownloadWorker entity
     */
    @Override
    protected DownloadWorker getDownloadEntity(int downloadId) {

        if (taskQueue == null) {
            return null;
        }

        // extractTask returns the pool's worker for this id; with no pool the result is null.
        return taskQueue.extractTask(downloadId);
    }

    /**
     * Method dispatchEntity.
     *
     * @param downloadWorker entity
     */
    @Override
    public void dispatchEntity(DownloadWorker downloadWorker) {

        if (taskQueue == null) {
            return;
        }

        // Removes this worker's entry from the pool.
        taskQueue.removeEntry(downloadWorker);
    }

    /**
     * Method storeTask.
     *
     * @param downloadId         int
     * @param downloadTask entity
     */
    @Override
    public void storeTask(int downloadId, DownloadTask downloadTask) {

        if (downloadTask == null) {
            return;
        }

        Logger2.d(decrypt_string.decrypt(new int[]{45560, 188, 151, 143, 150, 148, 151, 153, 156, 172, 153, 139, 147}), decrypt_string.decrypt(new int[]{21248, 115, 116, 97, 114, 116, 32, 100, 111, 68, 111, 119, 110, 108, 111, 97, 100, 32, 102, 111, 114, 32, 116, 97, 115, 107, 32, 58, 32}) + downloadId);

        // A null task was already ignored above. The worker is built with the inherited
        // mainHandler and goes straight into the pool.
        DownloadWorker downloadWorker =
                new DownloadWorker(downloadTask, mainHandler);

        taskQueue.submit(downloadWorker);
    }

    @Override
    public List<Integer> getDownloadIds() {
        return taskQueue.getTaskIds();
    }

    @Override
    public void applyThrottleNetSpeed(int downloadId, long throttleNetSpeed) {
        if (taskQueue == null) {
            return;
        }
        // The throttle value goes to the pool through updateTaskDelay for the worker with this id.
        taskQueue.updateTaskDelay(downloadId, throttleNetSpeed);
    }
}
