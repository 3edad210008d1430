package com.ss.android.socialbase.downloader.core;

import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.SpeedCalculator;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RestartException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.ResponseInfo;
import com.ss.android.socialbase.downloader.network.HttpConnection;

import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * One segment worker of a SegmentDownloader, run on the chunk executor. It asks for a range,
 * claims it, requests it (from the range's current offset) on its URL and passes the bytes, in
 * pool buffers, to the range's chunk writer; then it asks for the next range. A failed request is
 * tried again up to the task's retry count, and the downloader may move the worker to another URL
 * (setUrl, then start). It ends when no range is left or the downloader stops it.
 */
public class ProgressTracker implements Runnable {
    final int index;
    volatile TaskIdentity identity;
    volatile ChunkRange range;
    volatile long startTime;
    volatile long lastActive;
    volatile long activeBytes;

    private final DownloadInfo downloadInfo;
    private final SegmentEventListener listener;
    private final BufferPool pool;
    private final SpeedCalculator speed = new SpeedCalculator();
    private volatile long rangeOffset;
    private volatile long readOffset;
    private volatile long endLimit = -1;
    private volatile long bytes;
    private volatile long bytesSinceUpdate;
    private volatile boolean finished;
    private volatile boolean busy;
    private volatile boolean stopped;
    private volatile boolean restart;
    private volatile HttpConnection connection;
    private Future future;

    public ProgressTracker(DownloadInfo downloadInfo, SegmentEventListener listener, BufferPool pool,
                           TaskIdentity identity, int index) {
        this.downloadInfo = downloadInfo;
        this.listener = listener;
        this.pool = pool;
        this.identity = identity;
        this.index = index;
        identity.addTask(this);
    }

    @Override
    public void run() {
        listener.onSegmentStarted(this);
        try {
            int retries = 0;
            ChunkRange current = null;
            while (!stopped) {
                if (current == null) {
                    current = listener.nextRange(this, identity);
                    if (current == null) {
                        break;
                    }
                    retries = 0;
                }
                try {
                    readRange(current);
                    finishRange(current);
                    current = null;
                } catch (CancelledException e) {
                    finishRange(current);
                    break;
                } catch (BaseException e) {
                    if (stopped) {
                        finishRange(current);
                        break;
                    }
                    if (restart) {
                        continue;
                    }
                    retries++;
                    listener.onSegmentError(this, identity, current, e, retries, downloadInfo.getRetryCount());
                    if (retries > downloadInfo.getRetryCount()) {
                        listener.onRangeFailed(this, identity, current, e);
                        finishRange(current);
                        break;
                    }
                }
            }
        } finally {
            identity.removeTask(this);
            listener.onSegmentFinished(this);
        }
    }

    /**
     * Claims the range if this worker does not hold it yet, then requests it from its current
     * offset and moves its bytes to the writer.
     */
    private void readRange(ChunkRange target) throws BaseException {
        restart = false;
        rangeOffset = readOffset = target.getCurrentOffset();
        if (range != target) {
            range = target;
            endLimit = target.getEnd();
            listener.onAssignRange(this, target);
        }
        TaskIdentity ti = identity;
        HttpConnection conn = null;
        try {
            conn = Downloader2.openConnection(true, downloadInfo.getId(), ti.name, ti.unique ? null : ti.savePath,
                    DownloadUtils.buildHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), rangeOffset, endLimit),
                    0, false, downloadInfo);
            if (conn == null) {
                throw new BaseException(1004, "no response body: " + ti.name);
            }
            connection = conn;
            startTime = System.currentTimeMillis();
            listener.onRangeComplete(this, target, ti, new ResponseInfo(ti.name, conn));
            ChunkSink sink = listener.createSink(this, target);
            InputStream in = conn.getInputStream();
            while (!stopped && !restart) {
                long left = endLimit < 0 ? Long.MAX_VALUE : endLimit + 1 - readOffset;
                if (left <= 0) {
                    break;
                }
                BufferBlock block = pool.acquire();
                int n = in.read(block.data, 0, (int) Math.min(block.data.length, left));
                if (n < 0) {
                    pool.release(block);
                    break;
                }
                block.length = n;
                sink.write(block);
                readOffset += n;
                bytes += n;
                bytesSinceUpdate += n;
                speed.record(bytes, System.currentTimeMillis());
                ti.addBytes(n);
            }
            if (restart && !stopped) {
                throw new BaseException(1068, "restart");
            }
            BufferBlock end = pool.acquire();
            end.length = -1;
            sink.write(end);
        } catch (BaseException e) {
            throw e;
        } catch (RestartException e) {
            restart = true;
            throw new BaseException(1068, "restart");
        } catch (Throwable t) {
            if (stopped) {
                throw new CancelledException("stopped");
            }
            DownloadUtils.handleException(t, "segment");
        } finally {
            connection = null;
            if (conn != null) {
                conn.close();
            }
        }
    }

    private void finishRange(ChunkRange target) {
        if (target != null) {
            listener.releaseRange(this, target);
            listener.onRangeRetry(this, target);
        }
    }

    private void closeConnection() {
        HttpConnection conn = connection;
        if (conn != null) {
            conn.cancel();
        }
    }

    /**
     * Requests the current range again, on the URL set last.
     */
    public void start() {
        restart = true;
        closeConnection();
    }

    /**
     * Stops reading; the worker ends.
     */
    public void stop() {
        stopped = true;
        closeConnection();
    }

    /**
     * Another worker takes over this worker's range: the request stops and, with moveOn, the
     * worker asks for other work.
     */
    public void cancel(boolean moveOn) {
        if (!moveOn) {
            stopped = true;
        }
        restart = true;
        closeConnection();
    }

    public boolean setUrl(TaskIdentity ti) {
        if (ti == null || ti == identity) {
            return false;
        }
        identity.removeTask(this);
        ti.addTask(this);
        identity = ti;
        return true;
    }

    /** Forgets the range the downloader took back. */
    public void detach() {
        range = null;
        endLimit = -1;
    }

    /**
     * Lets the range end earlier, unless this worker already read past the new end.
     */
    public boolean trimEnd(long newEnd) {
        if (readOffset > newEnd + 1) {
            return false;
        }
        endLimit = newEnd;
        return true;
    }

    /** Notes whether bytes came in since the last call, and when. */
    public void updateProgress(long now) {
        long received = bytesSinceUpdate;
        bytesSinceUpdate = 0;
        activeBytes = received;
        if (received > 0) {
            lastActive = now;
        }
    }

    public long getBytes() {
        return bytes;
    }

    public long getSpeed(long since, long now) {
        return speed.getBytesBetween(since, now);
    }

    public long getRangeOffset() {
        return rangeOffset;
    }

    public long getCurrentOffset() {
        return readOffset;
    }

    public long getDownloadOffset() {
        return readOffset;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setFuture(Future future) {
        this.future = future;
    }
}
