/*
 * The run loop executes on the executor thread, while pause and cancel may come from other
 * threads. They meet through stopReason and the volatile references to the current connection,
 * ResponseHandler and SegmentDownloader. Each of these references is published as soon as it is
 * made, so stop can reach whatever is active at that moment. start is meant to be called before
 * the worker is run. run always ends by clearing running and handing the worker back to the
 * download manager, whatever the outcome.
 */
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.core.DownloadSettings;
import com.ss.android.socialbase.downloader.core.SegmentDownloader;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.ResponseHandler;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.impls.RetryDelayTable;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One run of a download, on the download executor. It picks up the stored progress, connects
 * (asking for the rest when some bytes are already in the temp file), reports the length, and then
 * moves the bytes: in one stream through ResponseHandler, or in segments through SegmentDownloader
 * when the chunk strategy splits the download and the server answers ranges. A retryable failure
 * is tried again up to the task's retry count (after the retry delay, waiting as status 7, when the
 * task asks for one); pause and cancel stop the transfer. At the end DownloadTaskHandler checks the
 * bytes, moves the file into place and reports the status.
 */
public class DownloadWorker implements Runnable, DownloadTaskControl {
    /**
     * Non-zero means a stop was asked for. A pause ends the run with onDownloadRetry, a cancel
     * ends it without any status report, and none lets it finish normally.
     */
    private static final int STOP_NONE = 0;
    private static final int STOP_PAUSE = 1;
    private static final int STOP_CANCEL = 2;

    private final DownloadTask downloadTask;
    private final DownloadInfo downloadInfo;
    private final DownloadTaskHandler statusHandler;
    private final DownloadCache cache = Downloader2.getDownloadCache();
    /**
     * Volatile because the executor thread writes these fields and stop or isRunning read them
     * from other threads.
     */
    private volatile boolean running;
    private volatile int stopReason = STOP_NONE;
    private volatile Future future;
    private volatile ResponseHandler responseHandler;
    private volatile SegmentDownloader segmentDownloader;
    private volatile HttpConnection connection;

    public DownloadWorker(DownloadTask downloadTask, Handler mainHandler) {
        this.downloadTask = downloadTask;
        this.downloadInfo = downloadTask.getDownloadInfo();
        this.statusHandler = new DownloadTaskHandler(downloadTask, mainHandler);
    }

    /**
     * A started worker's download is prepared (status 1) at once: the engine takes a registered
     * worker whose download is not in a downloading status as stopped (isTaskRunning) and pauses it.
     */
    public void start() {
        running = true;
        downloadInfo.setStatus(1);
    }

    public boolean isRunning() {
        return running;
    }

    public int getId() {
        return downloadInfo.getId();
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public Future getFuture() {
        return future;
    }

    public void pause() {
        stop(STOP_PAUSE);
    }

    public void cancel() {
        stop(STOP_CANCEL);
    }

    private void stop(int reason) {
        // The reason is set before the handlers are read. A transfer that publishes its handler
        // afterwards then sees the reason in its own checks.
        stopReason = reason;
        ResponseHandler response = responseHandler;
        if (response != null) {
            if (reason == STOP_PAUSE) {
                response.pause();
            } else {
                response.cancel();
            }
        }
        SegmentDownloader segments = segmentDownloader;
        if (segments != null) {
            if (reason == STOP_PAUSE) {
                segments.pause();
            } else {
                segments.cancel();
            }
        }
        HttpConnection conn = connection;
        if (conn != null) {
            // Cancelling the connection also breaks off a connect or read that is still waiting on
            // the network.
            conn.cancel();
        }
    }

    /** A new throttle speed for the running transfer. */
    public void onSpeedUpdate(long speed) {
        downloadInfo.setThrottleNetSpeed(speed);
    }

    @Override
    public void run() {
        try {
            runDownload();
        } catch (Throwable t) {
            // Any Throwable is swallowed here, so the finally block still runs.
            t.printStackTrace();
        } finally {
            running = false;
            // Runs once at the end of every run, even after a failure or a stop.
            Downloader2.getDownloadManager().dispatchEntity(this);
        }
    }

    /**
     * Takes over the stored record's progress, so that a task built anew continues where the
     * last run of the same download stopped.
     */
    private void adoptStoredProgress() {
        // Waits for the cache to load, so the lookup below sees records stored by earlier runs.
        cache.awaitInitialized();
        DownloadInfo stored = cache.getDownloadInfo(downloadInfo.getId());
        // Progress is taken over only from a different record with bytes and the same URL.
        // Example: stored curBytes 5000 at the same URL means this run continues from 5000. With a
        // different URL, this record overwrites the stored one.
        if (stored != null && stored != downloadInfo && stored.getCurBytes() > 0
                && TextUtils.equals(stored.getUrl(), downloadInfo.getUrl())) {
            downloadInfo.setCurBytes(stored.getCurBytes());
            downloadInfo.setTotalBytes(stored.getTotalBytes());
            downloadInfo.seteTag(stored.geteTag());
            downloadInfo.setChunkCount(stored.getChunkCount());
        }
        cache.updateDownloadInfo(downloadInfo);
    }

    private void runDownload() {
        adoptStoredProgress();
        // A stop that came before any transfer ends the run with no status report.
        if (stopReason != STOP_NONE) {
            return;
        }
        if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.WAITING) {
            // A run started after a retry delay marks that wait as finished.
            downloadInfo.setRetryDelayStatus(RetryDelayStatus.DONE);
        }
        // Paired with the release in the finally block below, on every path out of the try.
        TrafficMonitor.getInstance().acquire();
        try {
            statusHandler.resumeDownload();
            RetryPolicy policy = downloadTask.getRetryPolicy() != null ? downloadTask.getRetryPolicy() : Downloader2.getRetryPolicy();
            // Worked out once per run from the task's retry count and the current network level.
            int retries = policy.calculateRetryCount(downloadInfo.getRetryCount(), NetworkQualityMonitor.getInstance().getNetworkLevel());
            while (true) {
                try {
                    transfer();
                    break;
                } catch (BaseException e) {
                    // A failure caused by pause or cancel is not reported. Breaking out lets the
                    // stop handling below run.
                    if (stopReason != STOP_NONE) {
                        break;
                    }
                    // Example: with retries = 3 and curRetryTime = 3, the run fails. A
                    // non-retryable error fails on the first try.
                    if (!DownloadUtils.isRetryable(e) || downloadInfo.getCurRetryTime() >= retries) {
                        statusHandler.onFailure(e);
                        return;
                    }
                    downloadInfo.setCurRetryTime(downloadInfo.getCurRetryTime() + 1);
                    if (downloadInfo.isNeedRetryDelay()) {
                        // A delayed retry ends this run. The scheduled task starts a new one, and
                        // curRetryTime carries over in downloadInfo.
                        scheduleRetry(e, retries);
                        return;
                    }
                    // An immediate retry loops back into transfer, which reads curBytes again and
                    // so resumes from the progress already made.
                    statusHandler.onErrorWithRetry(e, false);
                }
            }
            if (stopReason == STOP_PAUSE) {
                statusHandler.onDownloadRetry();
            } else if (stopReason == STOP_NONE) {
                // When no length was known, the bytes actually received become the total that the
                // finish step checks against.
                if (downloadInfo.isIgnoreDataVerify()) {
                    downloadInfo.setTotalBytes(downloadInfo.getCurBytes());
                }
                statusHandler.startDownload();
            }
        } finally {
            TrafficMonitor.getInstance().release();
        }
    }

    /**
     * The task waits out its retry delay as status 7; then the retry-delay start runs it again.
     */
    private void scheduleRetry(BaseException e, int retries) {
        RetryDelayCalculator calculator = downloadTask.getRetryDelayCalculator();
        if (calculator == null) {
            // The task's own calculator comes first, then the download's delay table string, then
            // the global calculator.
            calculator = TextUtils.isEmpty(downloadInfo.getRetryDelayTimeArray())
                    ? Downloader2.getRetryDelayCalculator() : new RetryDelayTable(downloadInfo.getRetryDelayTimeArray());
        }
        // curRetryTime has already been raised, so the first retry asks for the delay of attempt
        // 1.
        long delay = calculator.getDelay(downloadInfo.getCurRetryTime(), retries);
        downloadInfo.setRetryDelayStatus(RetryDelayStatus.WAITING);
        statusHandler.onErrorWithRetry(e, true);
        final int id = downloadInfo.getId();
        Downloader2.scheduleTask(new Runnable() {
            @Override
            public void run() {
                // Runs the download again by id, through the handler manager, once the delay has
                // passed.
                DownloadHandlerManager.getInstance().executeTask(id);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private File tempFile() {
        return new File(downloadInfo.getTempPath(), downloadInfo.getTempName());
    }

    /**
     * One connection and the transfer of the bytes it brings, in one stream or in segments.
     */
    private void transfer() throws BaseException {
        String url = downloadInfo.getUrl();
        long offset = downloadInfo.getCurBytes();
        // When the temp file holds fewer bytes than recorded, the download starts over. Example:
        // curBytes 8000 with a 6000-byte file gives offset 0.
        if (offset > 0 && tempFile().length() < offset) {
            offset = 0;
        }
        HttpConnection conn;
        try {
            List<com.ss.android.socialbase.downloader.model.ResourceKey> headers = DownloadUtils.buildHeaders(
                    downloadInfo.getExtraHeaders(), offset > 0 ? downloadInfo.geteTag() : null, offset, -1);
            // The default HTTP service is used when the download asks for it as a backup, or when
            // no host service is set.
            conn = Downloader2.openConnection(downloadInfo.isNeedDefaultHttpServiceBackUp() || !Downloader2.isHttpServiceSet(),
                    downloadInfo.getId(), url, null, headers, 0, false, downloadInfo);
            if (conn == null) {
                throw new BaseException(1004, "no response body: " + url);
            }
            // Published before the stop check, so a stop that arrives between the two either
            // cancels this connection or is seen by the check.
            connection = conn;
            if (stopReason != STOP_NONE) {
                conn.close();
                return;
            }
            int code = conn.getResponseCode();
            downloadInfo.setHttpStatusCode(code);
            if (!DownloadUtils.isSuccessCode(code)) {
                conn.close();
                throw new HttpStatusException(1004, code, "http status " + code);
            }
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            // Other exceptions are dropped during a stop. Otherwise DownloadUtils.handleException
            // deals with them under the "connect" tag.
            if (stopReason != STOP_NONE) {
                return;
            }
            DownloadUtils.handleException(e, "connect");
            return;
        }
        // Only 206 means the server honoured the offset. Example: offset 5000 answered with 200
        // sends the whole body, so the offset falls back to 0.
        boolean partial = downloadInfo.getHttpStatusCode() == 206;
        if (offset > 0 && !partial) {
            offset = 0;
        }
        downloadInfo.setCurBytes(offset);
        long total = DownloadUtils.getTotalSize(conn);
        if (total <= 0) {
            long length = DownloadUtils.getContentLength(conn);
            // Example: offset 5000 with Content-Length 15000 gives a total of 20000. With neither
            // size known, the total is -1 and data verification is switched off.
            total = length > 0 ? offset + length : -1;
        }
        downloadInfo.setIgnoreDataVerify(total <= 0);
        statusHandler.onDownloadStarted(total, DownloadUtils.getETag(conn), null);
        ChunkStrategy strategy = downloadTask.getChunkStrategy() != null ? downloadTask.getChunkStrategy() : Downloader2.getChunkStrategy();
        // Splitting needs a 206 answer and a known total. Anything else is moved as one chunk.
        int chunkCount = partial && total > 0 ? strategy.getChunkCount(total) : 1;
        downloadInfo.setChunkCount(chunkCount);
        if (chunkCount > 1) {
            conn.close();
            // The first connection is closed and cleared, so a later stop does not cancel a closed
            // connection. Segments work from the ranges stored in the cache.
            connection = null;
            transferSegments();
        } else {
            // Example: offset 5000 and total 20000 give a chunk from 5000 to 19999 with a length
            // of 15000. An unknown total gives end 0 and length -1.
            DownloadChunk chunk = new DownloadChunk.ChunkBuilder(downloadInfo.getId()).withStartOffset(offset)
                    .withDownloaded(offset).withEndOffset(total > 0 ? total - 1 : 0)
                    .withTotalLength(total > 0 ? total - offset : -1).build();
            cache.saveDownloadChunks(downloadInfo.getId(), Collections.singletonList(chunk));
            responseHandler = new ResponseHandler(downloadInfo, url, conn, chunk, this);
            if (stopReason == STOP_PAUSE) {
                // A pause asked for before the handler existed is passed on to it before the
                // transfer starts.
                responseHandler.pause();
            }
            responseHandler.download();
        }
    }

    private void transferSegments() throws BaseException {
        JSONObject json = com.ss.android.socialbase.downloader.registry.DownloadSettings.globalJson();
        try {
            // A per-download settings string overrides the global JSON. If it cannot be parsed,
            // the global settings are kept.
            if (!TextUtils.isEmpty(downloadInfo.getDownloadSettingString())) {
                json = new JSONObject(downloadInfo.getDownloadSettingString());
            }
        } catch (Exception ignored) {
        }
        List<ChunkRange> ranges = cache.getChunkRangeList(downloadInfo.getId());
        segmentDownloader = new SegmentDownloader(downloadInfo, DownloadSettings.from(json), this);
        if (stopReason == STOP_PAUSE) {
            segmentDownloader.pause();
        }
        try {
            segmentDownloader.execute(ranges);
        } catch (InterruptedException e) {
            // Turns the interruption into a BaseException, which then goes through the retry rules
            // in runDownload.
            throw new BaseException(1068, e);
        }
    }

    @Override
    public boolean recordBytes(long bytes) {
        // Whether to flush the stored progress is decided by the status handler.
        return statusHandler.addProgressBytes(bytes);
    }

    @Override
    public void onConnected(String url, HttpResponse2 response, long offset) {
        // An eTag that is already known, for example one taken from the stored record, is not
        // replaced.
        if (TextUtils.isEmpty(downloadInfo.geteTag())) {
            downloadInfo.seteTag(DownloadUtils.getETag(response));
        }
    }

    @Override
    public void onTotalLengthKnown(long totalBytes) {
        // Only fills in a total that is still unknown. A known total is never overwritten.
        if (totalBytes > 0 && downloadInfo.getTotalBytes() <= 0) {
            downloadInfo.setTotalBytes(totalBytes);
        }
    }
}
