/*
 * Turns download lifecycle events into status changes on a DownloadInfo, saves them to the
 * DownloadCache and passes them on to listeners. These events are prepare, connect, progress,
 * pause, retry, error, failure and finish. Every status change goes through updateStatusAndNotify.
 * It re-reads the listener sets from the task, records timings and sets the status. It then
 * notifies the "other" listeners directly and either posts a Handler message for the main or
 * notification listeners or reports the state to the download manager. Progress is throttled by
 * byte and time thresholds that onDownloadStarted fixes. Completion runs the task's complete
 * handlers before the final status is set, and failures go through handleFailure, which may
 * schedule a retry.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.ListenerNotifier;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.VerifyCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.Error1013Variant;
import com.ss.android.socialbase.downloader.impls.BaseDownloadManager;
import com.ss.android.socialbase.downloader.impls.ThreadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>
 * 下载状态处理
 * </p>
 */
public class DownloadTaskHandler {

    private static final String LOG_TAG = "q";
    private DownloadInfo downloadInfo;
    private DownloadTask downloadTask;
    private MonitorDepend monitorDepend;
    /**
     * Read once in the constructor from the per-download settings, and false when the task has no
     * DownloadInfo; it selects the step order in completeFromCache and onDownloadFinished.
     */
    private final boolean useCache;

    /**
     * Re-read from the task by refreshFromTask before each status update, so listeners added after
     * construction are seen; when non-empty, statuses reach them through a Handler message.
     */
    private SparseArray<IDownloadListener> mainListeners;

    /**
     * Messaged only when no main listener is registered and the info allows a notification or
     * auto-install without one.
     */
    private SparseArray<IDownloadListener> subListeners;

    /**
     * Notified on the calling thread before any Handler dispatch, and the only group that still
     * hears status -4.
     */
    private SparseArray<IDownloadListener> otherListeners;

    private DownloadDepend depend;
    private final DownloadCache storage;
    private final Handler handler;

    // progress notification throttling
    private long minByteIntervalForProgress;
    /**
     * Set by onDownloadStarted so that the first progress update after connecting writes status 4
     * straight onto the info once.
     */
    private boolean progressStarted = false;
    private int minProgressIntervalMs;
    private volatile long lastProgressTime = 0L;
    /**
     * Bytes received since the last progress notification; cleared when a notification fires and
     * on each error path, so the throttle window restarts after a retry.
     */
    private final AtomicLong pendingBytes = new AtomicLong();
    /**
     * Lets the very first progress update notify; it is never reset, so later connections are
     * throttled normally.
     */
    private boolean firstProgressReported = false;

    /**
     * The listener fields are filled from the task before the Handler and cache are stored; the
     * cache comes from the global Downloader2 rather than from the task.
     */
    public DownloadTaskHandler(DownloadTask downloadTask, Handler handler) {
        this.downloadTask = downloadTask;
        refreshFromTask();
        this.handler = handler;

        this.storage = Downloader2.getDownloadCache();
        DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo != null) {
            useCache = DownloadSettings.getSettings(downloadInfo.getId())
                    .getBoolean(decrypt_string.decrypt(new int[]{12917,19,28,13,42,6,1,20,7,1,42,2,28,1,29,42,19,28,25,16,42,16,13,28,6,
                    1,42,0,5,17,20,1,16,42,16,7,7,26,7}));
        } else {
            useCache = false;
        }
    }

    /**
     * When the task is null the previously captured info, listeners and dependencies are kept.
     */
    private void refreshFromTask() {
        DownloadTask task = this.downloadTask;
        if (task != null) {
            this.downloadInfo = task.getDownloadInfo();
            this.mainListeners = task.getDownloadListeners(ListenerType.MAIN);
            this.subListeners = task.getDownloadListeners(ListenerType.NOTIFICATION);
            this.otherListeners = task.getDownloadListeners(ListenerType.OTHER);
            this.depend = task.getDepend();
            this.monitorDepend = task.getMonitorDepend();
        }
    }

    /**
     * Runs after file verification passes. The complete handlers go first; if one throws a
     * BaseException the download is failed and -3 is never set. Otherwise the first-success and
     * by-cache flags are cleared, -3 is notified, and storage records the total bytes before the
     * chunk rows and ranges are dropped. Any other throwable becomes BaseException 1008.
     */
    private void onDownloadSuccess() {
        try {
            Logger2.d(LOG_TAG, decrypt_string.decrypt(new int[]{59159,100,118,97,114,81,126,123,114,86,100,67,118,
                    101,112,114,99,89,118,122,114,55,120,121,68,98,116,116,114,100,100}));
            try {
                runCompleteHandlers();
            } catch (BaseException e) {
                onFailure(e);
                return;
            }
            downloadInfo.setFirstSuccess(false);
            downloadInfo.setSuccessByCache(false);
            updateStatus(-3, null);
            storage.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            storage.deleteDownloadChunks(downloadInfo.getId());
            storage.clearChunkRanges(downloadInfo.getId());
        } catch (Throwable throwable) {
            onFailure(new BaseException(1008, DownloadUtils.getErrorMessage(throwable,
                    decrypt_string.decrypt(new int[]{46740,251,250,215,251,249,228,248,241,224,241,240}))));
        }
    }

    /**
     * With no handlers it returns without touching the status. Otherwise status 11 is notified and
     * saved first. Each handler whose shouldHandle is true runs, and the info is saved after it,
     * so the stored copy shows each handler's changes. The first error stops the loop: a
     * BaseException is rethrown as is, and anything else is wrapped as 1071.
     */
    private void runCompleteHandlers() throws BaseException {
        List<DownloadCompleteHandler> handlers = downloadTask.getDownloadCompleteHandlers();
        if (handlers.isEmpty()) {
            return;
        }
        DownloadInfo info = this.downloadInfo;
        updateStatus(11, null);
        storage.updateDownloadInfo(info);
        for (DownloadCompleteHandler handler : handlers) {
            try {
                if (handler.shouldHandle(info)) {
                    handler.handle(info);
                    storage.updateDownloadInfo(info);
                }
            } catch (BaseException e) {
                throw e;
            } catch (Throwable throwable) {
                throw new BaseException(1071, throwable);
            }
        }
    }

    /**
     * Storage is marked prepared and status 1 is notified on the CPU executor, off the caller's
     * thread; when no executor is returned neither step runs.
     */
    private void dispatchReady() {
        Executor executor = Downloader2.getCpuExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    storage.onDownloadPrepared(downloadInfo.getId());
                    updateStatus(1, null);
                }
            });
        }
    }

    /**
     * Both branches run the complete handlers, mark success by cache, notify -3 and record
     * completion. The useCache branch also writes the whole DownloadInfo before clearing the chunk
     * ranges. A handler error reaches the caller before any of these steps.
     */
    public void completeFromCache() throws BaseException {
        if (useCache) {
            runCompleteHandlers();
            Logger2.d(LOG_TAG, decrypt_string.decrypt(new int[]{11129,22,23,58,22,20,9,21,28,13,28,63,22,11,63,16,21,28,60,1,16,10,13}));
            downloadInfo.setSuccessByCache(true);
            updateStatus(-3, null);
            storage.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            storage.deleteDownloadChunks(downloadInfo.getId());
            storage.updateDownloadInfo(downloadInfo);
            storage.clearChunkRanges(downloadInfo.getId());
        } else {
            runCompleteHandlers();
            Logger2.d(LOG_TAG, decrypt_string.decrypt(new int[]{11129,22,23,58,22,20,9,21,28,13,28,63,22,11,63,16,21,28,60,1,16,10,13}));
            downloadInfo.setSuccessByCache(true);
            updateStatus(-3, null);
            storage.onDownloadCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            storage.deleteDownloadChunks(downloadInfo.getId());
            storage.clearChunkRanges(downloadInfo.getId());
        }
    }

    /**
     * The status is set on the info before storage is updated. SQLite errors are printed and
     * ignored, so listeners still receive -7.
     */
    public void pauseDownload() {
        downloadInfo.setStatus(-7);
        try {
            storage.onDownloadPaused(downloadInfo.getId());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        updateStatus(-7, null);
    }

    /**
     * The byte checks run in order before file verification. A cur/total mismatch fails with 1027
     * unless verification is ignored. cur <= 0 always fails with 1026, and total <= 0 fails with
     * 1044 unless ignored. Example: cur 500, total 1000, verify on gives 1027. Verification then
     * calls onDownloadSuccess or onFailure through the callback.
     */
    public void startDownload() {
        downloadInfo.setFirstDownload(false);
        // verify byte counts before completing
        if (!downloadInfo.isIgnoreDataVerify() && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
            Logger2.d(LOG_TAG, downloadInfo.getErrorBytesLog());
            onFailure(new DownloadException(1027,
                    decrypt_string.decrypt(new int[]{34515,176,166,161,161,182,189,167,243,177,170,167,182,160,243,186,160,243,
                    189,188,167,243,182,162,166,178,191,160,243,167,188,243,167,188,167,178,191,243,177,170,167,182,160,255,
                    243,177,170,167,182,160,243,176,187,178,189,180,182,183,243,164,186,167,187,243,163,161,188,176,182,160,
                    160,243,233,243}) + downloadInfo.getByteInvalidRetryStatus()));
            return;
        }
        if (downloadInfo.getCurBytes() <= 0) {
            Logger2.d(LOG_TAG, downloadInfo.getErrorBytesLog());
            onFailure(new DownloadException(1026,
                    decrypt_string.decrypt(new int[]{40208,115,101,98,82,105,100,117,99,48,121,99,48,32,60,48,114,105,100,117,99,48,115,
                    120,113,126,119,117,116,48,103,121,100,120,48,96,98,127,115,117,99,99,48,42,48}) + downloadInfo.getByteInvalidRetryStatus()));
            return;
        }
        if (!downloadInfo.isIgnoreDataVerify() && downloadInfo.getTotalBytes() <= 0) {
            Logger2.d(LOG_TAG, downloadInfo.getErrorBytesLog());
            onFailure(new DownloadException(1044,
                    decrypt_string.decrypt(new int[]{35961,45,22,13,24,21,59,0,13,28,10,89,16,10,89,73,85,89,27,0,13,28,10,89,26,17,
                    24,23,30,28,29,89,14,16,13,17,89,9,11,22,26,28,10,10,89,67,89}) + downloadInfo.getByteInvalidRetryStatus()));
            return;
        }
        Logger2.d(LOG_TAG, decrypt_string.decrypt(new int[]{44522}) + this.downloadInfo.getName() + decrypt_string.decrypt(new int[]{31693,237,162,163,142,162,160,189,161,168,185,168,169,237,190,185,172,191,185,237,190,172,187,
                168,237,171,164,161,168,237,172,190,237,185,172,191,170,168,185,237,163,172,160,168}));
        // The task's current monitor dependency takes precedence over the one captured at the last
        // refresh.
        MonitorDepend md = this.monitorDepend;
        DownloadTask task = this.downloadTask;
        if (task != null) {
            md = task.getMonitorDepend();
        }
        DownloadUtils.verifyFile(this.downloadInfo, md, new VerifyCallback() {
            @Override
            public void onSuccess() {
                onDownloadSuccess();
            }

            @Override
            public void onFailed(BaseException exception) {
                Logger2.d(LOG_TAG, new StringBuilder().append(decrypt_string.decrypt(new int[]{25741,254,236,251,232,203,228,225,232,204,254,217,236,255,234,232,249,195,236,224,232,173,226,227,203,236,228,225,232,233,173,183,173}))
                        .append(exception != null ? exception.getErrorMessage() : decrypt_string.decrypt(new int[]{51554}))
                        .toString());
                onFailure(exception);
            }
        });
    }

    /**
     * Sets status 8 and the HANDLING async state on the info and reports to the manager directly,
     * without notifying listeners or writing to storage.
     */
    public void markAsyncHandling() {
        downloadInfo.setStatus(8);
        downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.HANDLING);
        BaseDownloadManager generator = Downloader2.getDownloadManager();
        if (generator != null) {
            generator.updateTaskState(this.downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), 8);
        }
    }

    /**
     * Storage saves the current byte count with the interruption; a SQLite error is printed and
     * the -2 notification still goes out.
     */
    public void onDownloadRetry() {
        downloadInfo.setStatus(-2);
        try {
            storage.onDownloadInterrupted(this.downloadInfo.getId(), downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        updateStatus(-2, null);
    }

    /**
     * Status -4 reaches only the "other" listeners, because updateStatusAndNotify returns right
     * after notifying them.
     */
    public void onRetryWait() {
        updateStatus(-4, null);
    }

    /**
     * When the info allows a skip, the skip flag is consumed and nothing is stored or notified. On
     * a first download, 6 is emitted before 2. updateStatusAndNotify stores 6 as 2, so listeners
     * see both codes while the info ends at 2.
     */
    public void resumeDownload() {
        if (downloadInfo.canSkipStatusHandler()) {
            downloadInfo.changeSkipStatus();
            return;
        }
        storage.onDownloadStarted(downloadInfo.getId());
        if (downloadInfo.isFirstDownload()) {
            updateStatus(6, null);
        }
        updateStatus(2, null);
    }

    /**
     * The exception is replaced only when the setting is 1 (its default), the error counts as a
     * network error and an app context shows no network. It becomes 1013 for Wi-Fi-only downloads
     * and 1049 otherwise, keeping the original message. In every other case the same object is
     * returned.
     */
    private BaseException wrapNetworkException(BaseException exception) {
        int netType = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{34769,181,190,166,191,189,190,176,181,142,
                183,176,184,189,180,181,142,178,185,180,178,186,142,191,180,165}), 1);
        if (netType == 1 && DownloadUtils.isNetworkError(exception)) {
            Context ctx = Downloader2.getAppContext();
            if (ctx != null && !DownloadUtils.isNetworkAvailable(ctx)) {
                return new BaseException(downloadInfo.isOnlyWifi() ? 1013 : 1049, exception.getErrorMessage());
            }
        }
        return exception;
    }

    /**
     * Only the status is set here; storage and listeners are updated later on the executor by
     * dispatchReady.
     */
    public void prepareDownload() {
        if (downloadInfo.canSkipStatusHandler()) {
            return;
        }
        downloadInfo.setStatus(1);
        dispatchReady();
    }

    /**
     * A server-supplied name is used only when it is non-empty and the info has none yet. Storage
     * errors are printed and ignored. The throttle thresholds are computed from totalBytes after
     * status 3 is notified, and progressStarted is armed for the first progress update.
     */
    public void onDownloadStarted(long totalBytes, String eTag, String name) {
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.seteTag(eTag);
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(name);
        }
        try {
            storage.onDownloadConnected(downloadInfo.getId(), totalBytes, eTag, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatus(3, null);
        minByteIntervalForProgress = downloadInfo.getMinByteIntervalForPostToMainThread(totalBytes);
        minProgressIntervalMs = downloadInfo.getMinProgressTimeMsInterval();
        progressStarted = true;
        ThreadManager.getInstance().notifyProgressChanged();
    }

    /**
     * When the cause is a SQLiteFullException the download record is deleted instead of written as
     * failed. A SQLite error while writing the failure also deletes it. The mapped exception is
     * stored on the info, and the status is -2 for Error1013Variant and -1 otherwise. A retry is
     * scheduled only when the setting read is above 0 (default 0).
     */
    private void handleFailure(BaseException exception) {
        Log.d(LOG_TAG, decrypt_string.decrypt(new int[]{9436,180,189,178,184,176,185,153,174,174,179,174,230,230}) + exception
                + decrypt_string.decrypt(new int[]{63427,227,206,201}) + Log.getStackTraceString(new Throwable()));
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof SQLiteFullException) {
            try {
                storage.deleteDownloadInfo(this.downloadInfo.getId());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                storage.onDownloadFailed(this.downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException e) {
                try {
                    storage.deleteDownloadInfo(this.downloadInfo.getId());
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
            }
        }
        BaseException mapped = wrapNetworkException(exception);
        downloadInfo.setFailedException(mapped);
        int status = mapped instanceof Error1013Variant ? -2 : -1;
        updateStatus(status, mapped);

        int retry = DownloadSettings.getSettings(this.downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{48391,117,98,115,117,126,88,116,100,111,98,99,114,107,98}), 0);
        if (retry > 0) {
            ThreadManager.getInstance().scheduleRetry(this.downloadInfo);
        }
    }

    /**
     * Both the pending counter and the info's byte count grow before the throttle check; the
     * result is whether this call notified listeners.
     */
    public boolean addProgressBytes(long byteCount) {
        pendingBytes.addAndGet(byteCount);
        downloadInfo.increaseCurBytes(byteCount);
        long now = SystemClock.uptimeMillis();
        boolean shouldNotify = shouldNotifyProgress(now);
        return checkProgressComplete(now, shouldNotify);
    }

    /**
     * Example with a 65536-byte and 500 ms threshold: 70000 pending bytes after 100 ms notify and
     * reset the counter, and so do 1000 bytes after 600 ms. The first report does not set
     * lastProgressTime, so the next call measures its time from 0.
     */
    private boolean shouldNotifyProgress(long nowMs) {
        if (!firstProgressReported) {
            firstProgressReported = true;
            return true;
        }
        long diff = nowMs - lastProgressTime;
        boolean notify = pendingBytes.get() >= minByteIntervalForProgress || diff >= (long) minProgressIntervalMs;
        if (notify) {
            lastProgressTime = nowMs;
            pendingBytes.set(0L);
        }
        return notify;
    }

    /**
     * Clears the pending bytes, then records the retry in storage and notifies 7 for a soft error
     * or 5 otherwise.
     */
    public void onErrorWithRetry(BaseException exception, boolean softError) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0L);
        notifyError(exception, softError);
    }

    /**
     * Records the retry like onErrorWithRetry but notifies 10 for a soft error or 9 otherwise,
     * always with notification enabled.
     */
    public void onSpecialError(DownloadChunk chunk, BaseException exception, boolean softError) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0L);
        storage.onDownloadRetry(downloadInfo.getId());
        updateStatusAndNotify(softError ? 10 : 9, exception, true);
    }

    private void notifyError(BaseException exception, boolean softError) {
        storage.onDownloadRetry(downloadInfo.getId());
        updateStatus(softError ? 7 : 5, exception);
    }

    public void onFailure(BaseException exception) {
        downloadInfo.setFirstDownload(false);
        handleFailure(exception);
    }

    /**
     * Both branches save the MD5, run the complete handlers, mark success by cache and set -3.
     * With useCache the info is written after the status; otherwise it is written before the
     * handlers run. A handler error reaches the caller before -3 is set.
     */
    public void onDownloadFinished(String md5) throws BaseException {
        Logger2.d(LOG_TAG, decrypt_string.decrypt(new int[]{32197,170,171,134,170,168,181,169,160,177,160,131,170,183,131,172,
                169,160,128,189,172,182,177,229,160,189,172,182,177,145,164,183,162,160,177,131,172,169,160,139,164,168,160,229,
                172,182,229}) + md5 + decrypt_string.decrypt(new int[]{39297,161,227,244,245,161,226,244,243,207,224,236,
                228,161,232,242,161}) + this.downloadInfo.getName());
        if (useCache) {
            DownloadUtils.saveMd5(this.downloadInfo, md5);
            runCompleteHandlers();
            downloadInfo.setSuccessByCache(true);
            updateStatus(-3, null);
            storage.updateDownloadInfo(this.downloadInfo);
        } else {
            storage.updateDownloadInfo(this.downloadInfo);
            DownloadUtils.saveMd5(this.downloadInfo, md5);
            downloadInfo.setSuccessByCache(true);
            runCompleteHandlers();
            updateStatus(-3, null);
        }
    }

    /**
     * When cur equals total, only the byte count is saved and false is returned, so no status 4 is
     * sent for the final bytes. Otherwise status 4 is notified, going through the Handler only
     * when the info needs posted progress and the throttle passed; in all other cases the manager
     * is updated directly.
     */
    private boolean checkProgressComplete(long nowMs, boolean shouldNotify) {
        boolean complete = downloadInfo.getCurBytes() == downloadInfo.getTotalBytes();
        if (complete) {
            try {
                storage.onDownloadProgress(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        if (progressStarted) {
            progressStarted = false;
            downloadInfo.setStatus(4);
        }
        updateStatusAndNotify(4, null, downloadInfo.isNeedPostProgress() && shouldNotify);
        return shouldNotify;
    }

    private void updateStatus(int status, BaseException e) {
        updateStatusAndNotify(status, e, true);
    }

    /**
     * Ignores a 4 arriving after -3, so a late progress update cannot undo completion.
     */
    private void updateStatusAndNotify(int status, BaseException e, boolean shouldNotify) {
        int oldStatus = downloadInfo.getStatus();
        if (oldStatus == -3 && status == 4) {
            return;
        }
        refreshFromTask();
        // Statuses other than 4 that count as real-time update the real download time, and a
        // subset of them also updates the overall download time.
        if (status != 4 && DownloadStatus.isRealTimeUploadStatus(status)) {
            downloadInfo.updateRealDownloadTime(false);
            if (DownloadStatus.isTimeUploadStatus(status)) {
                downloadInfo.updateDownloadTime();
            }
        }

        // Monitor reporting is skipped when listeners were added to an existing task.
        if (!downloadInfo.isAddListenerToSameTask()) {
            DownloadMonitor.reportTaskStatus(downloadTask, e, status);
        }
        // 6 and -6 are stored as 2 and -3, but listeners and messages still receive the raw code.
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if (status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }
        // Leaving -3 or -1 resets the follow-up states: a waiting retry delay becomes DONE, a NONE
        // async state becomes PENDING and a pending byte-invalid retry is cleared.
        if (oldStatus == -3 || oldStatus == -1) {
            if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.WAITING) {
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.DONE);
            }
            if (downloadInfo.getAsyncHandleStatus() == AsyncHandleStatus.NONE) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.PENDING);
            }
            if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidRetryStatus.PENDING) {
                downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.NONE);
            }

        }

        ListenerNotifier.notifyListeners(status, otherListeners, true, downloadInfo, e);

        if (status == -4) {
            return;
        }

        // The message carries the status as what, the download id and same-task hash as arguments
        // and the exception as obj. Sending it returns before the manager update below.
        if (shouldNotify && handler != null) {
            if (mainListeners != null && mainListeners.size() > 0) {
                handler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), e).sendToTarget();
                return;
            }
            if (subListeners != null && subListeners.size() > 0 && (downloadInfo.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification())) {
                handler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), e).sendToTarget();
                return;
            }
        }
        // Reached when notification is off, there is no Handler, or no listener group qualifies;
        // the manager then gets the raw status.
        BaseDownloadManager generator = Downloader2.getDownloadManager();
        if (generator != null) {
            generator.updateTaskState(this.downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), status);
        }
    }
}
