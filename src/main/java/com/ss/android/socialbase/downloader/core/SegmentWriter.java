/*
 * Takes filled buffer blocks from a queue, writes each through the chunk writer that owns it, and
 * saves download progress from time to time. download() loops on the queue; a block of length -1
 * marks its writer as done, and that writer is closed on the next flush. After at least 64 KiB
 * have piled up, and at most once per 100 ms, bytes are reported to the task control, and
 * maybeFlush decides whether to call flush. flush finishes and flushes every writer under the
 * object lock, merges their ranges into the cached range map and saves the info. pause() and
 * cancel() set volatile flags that end the loop after the next written block; the finally block
 * then flushes (unless cancelled), closes all writers and reports timing figures.
 */
package com.ss.android.socialbase.downloader.core;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.thread.DownloadTaskControl;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.Error1013Alternate;
import com.ss.android.socialbase.downloader.exception.Error1013Variant;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SegmentWriter {

    /**
     * Active writers; read and changed only while holding this object's lock, so addChunk cannot
     * change the list while a flush walks it.
     */
    private final List<ChunkWriter> chunks = new LinkedList<>();
    /**
     * Writers whose source sent the end-of-data block; flush closes them and drops them from
     * chunks after their ranges are merged one last time.
     */
    private final List<ChunkWriter> retryChunks = new ArrayList<>();
    private final DownloadInfo downloadInfo;
    private final DownloadCache cacheManager;
    private final DownloadTaskControl flowController;
    private final ChunkSource chunkReader;
    private final ForegroundMonitor networkMonitor;
    private final DownloadSettings settings;
    private final boolean useIntervalMode;
    /**
     * Milliseconds, compared against SystemClock.uptimeMillis differences; this value applies
     * while the app is in the foreground, the next one otherwise.
     */
    private final long fastFlushInterval;
    private final long slowFlushInterval;
    private final boolean timingEnabled;
    /**
     * Set by pause() and cancel() together with their own flag; the loop clears it again if
     * neither flag is set.
     */
    private volatile boolean interrupted = false;
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;
    private BaseException lastException;
    /**
     * Current bytes at the last successful flush; shouldFlush measures progress from here.
     */
    private volatile long lastBytes = 0;
    /**
     * Starts at 0, so the first time delta is the whole uptime and usually passes the time test.
     */
    private volatile long lastFlushTime = 0;
    /**
     * Adds up across every flush on this instance, not just the current download call.
     */
    private long syncNanos;

    SegmentWriter(DownloadInfo info, DownloadTaskControl control, ChunkSource reader) {
        this.downloadInfo = info;
        this.cacheManager = Downloader2.getDownloadCache();
        this.flowController = control;
        this.chunkReader = reader;
        this.networkMonitor = ForegroundMonitor.getInstance();
        this.settings = DownloadSettings.getInstance(info.getId());
        // Interval mode is on only when the setting is exactly 1; the default 0 leaves it off.
        this.useIntervalMode = (settings.getInt(decrypt_string.decrypt(new int[]{3184, 3, 9, 30, 19, 47, 3, 4, 2, 17, 4, 21, 23, 9}), 0) == 1);
        if (this.useIntervalMode) {
            long fast = settings.getInt(decrypt_string.decrypt(new int[]{39333, 214, 220, 203, 198, 250, 204, 203, 209, 192, 215, 211, 196, 201, 250, 200, 214, 250, 195, 194}), 5000);
            long slow = settings.getInt(decrypt_string.decrypt(new int[]{9491, 96, 106, 125, 112, 76, 122, 125, 103, 118, 97, 101, 114, 127, 76, 126, 96, 76, 113, 116}), 1000);
            // Both intervals are clamped to at least 500 ms, so a configured 200 becomes 500 while
            // the default 5000 stays as is.
            this.fastFlushInterval = Math.max(fast, 500);
            this.slowFlushInterval = Math.max(slow, 500);
        } else {
            // Unused when interval mode is off; maybeFlush then goes by byte and time thresholds
            // instead.
            this.fastFlushInterval = 0;
            this.slowFlushInterval = 0;
        }
        this.timingEnabled = (settings.getInt(decrypt_string.decrypt(new int[]{11577, 84, 86, 87, 80, 77, 86, 75, 102, 75, 78})) == 1);
    }

    private void flush() throws IOException {
        boolean timing = timingEnabled;
        long syncStart = timing ? System.nanoTime() : 0;
        DownloadInfo info = downloadInfo;
        DownloadCache cache = cacheManager;
        List<ChunkWriter> chunk = chunks;
        List<ChunkWriter> retryChunk = retryChunks;
        // Falls back to an empty map when the cache has none, so the ranges merged below are still
        // saved.
        Map<Long, ChunkRange> rangeMap = cache.getChunkRangeMap(info.getId());
        if (rangeMap == null) {
            rangeMap = new HashMap<>(4);
        }
        boolean synced = false;
        // Writers are finished, then flushed; a failure in flushing is only printed, and the
        // ranges are still merged and done writers still released, but synced stays false.
        synchronized (this) {
            startChunks(chunk);
            try {
                prepareChunks(chunk);
                synced = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mergeChunkStats(chunk, rangeMap);
            int rc = retryChunk.size();
            if (rc > 0) {
                releaseChunks(retryChunk);
                chunk.removeAll(retryChunk);
                retryChunk.clear();
            }
        }
        // Progress is saved only when every writer flushed without throwing, so the saved map
        // never runs ahead of the data on disk.
        if (synced) {
            info.updateRealDownloadTime(true);
            cache.saveChunkRangeMap(info.getId(), rangeMap);
            cache.updateDownloadInfo(info);
            lastBytes = info.getCurBytes();
        }
        if (timing) {
            long dt = System.nanoTime() - syncStart;
            syncNanos += dt;
        }
    }

    /**
     * Stops at the first writer that throws; later writers in the list are not flushed in that
     * pass.
     */
    private void prepareChunks(List<ChunkWriter> chunks) throws IOException {
        for (ChunkWriter chunk : chunks) {
            chunk.flush();
        }
    }

    void addChunk(ChunkWriter writer) {
        synchronized (this) {
            chunks.add(writer);
        }
    }

    public void pause() {
        paused = true;
        interrupted = true;
    }

    void download(BufferQueue queue) throws BaseException {
        // Returns before the try, so no flush, close or report takes place.
        if (paused || cancelled) {
            return;
        }
        BufferBlock block;
        TrafficMonitor.loadConfig();
        lastException = null;
        DownloadInfo info = downloadInfo;
        DownloadTaskControl control = flowController;
        ChunkSource source = chunkReader;
        long startBytes = info.getCurBytes();
        long startTime = System.nanoTime();
        boolean timing = timingEnabled;
        long waitNanos = 0;
        long writeNanos = 0;
        int accumulated = 0;
        // Zero lets the first 100 ms check pass as soon as uptime is past 100 ms.
        long lastCheck = 0;
        try {
            info.updateRealStartDownloadTime();
            while (true) {
                long waitStart = timing ? System.nanoTime() : 0;
                block = queue.take();
                if (timing) {
                    waitNanos += System.nanoTime() - waitStart;
                }
                int len = block.length;
                if (len == -1) {
                    // the writer has no more data; it is released on the next flush
                    addRetryChunk(block.writer);
                    source.release(block);
                } else {
                    long writeStart = timing ? System.nanoTime() : 0;
                    block.writer.write(block);
                    if (timing) {
                        writeNanos += System.nanoTime() - writeStart;
                    }
                    source.release(block);
                    // A lone interrupt with neither pause nor cancel is cleared and writing goes
                    // on; otherwise the loop stops here, after this block has been written.
                    if (interrupted) {
                        if (!paused && !cancelled) {
                            interrupted = false;
                        } else {
                            break;
                        }
                    }
                    accumulated += len;
                    // With 16 KiB blocks, the fourth block brings accumulated to 65536; if under
                    // 100 ms have passed since the last check, it keeps growing until a later
                    // block falls outside that window.
                    if (accumulated >= 65536) {
                        long time = SystemClock.uptimeMillis();
                        if (time - lastCheck > 100) {
                            // The boolean returned by the task control is passed on to maybeFlush
                            // as its force argument.
                            boolean f = control.recordBytes(accumulated);
                            accumulated = 0;
                            maybeFlush(time, f);
                            // When the TrafficMonitor flag is off, a wifi-only task, or a
                            // reserve-wifi task set to pause, stops the loop with an exception.
                            if (TrafficMonitor.wifiTrafficEnabled) {
                                lastCheck = time;
                            } else {
                                if (info.isOnlyWifi()) {
                                    throw new Error1013Alternate();
                                }
                                if (info.isDownloadFromReserveWifi() && info.isPauseReserveOnWifi()) {
                                    throw new Error1013Variant();
                                }
                                lastCheck = time;
                            }
                        }
                    }
                }
            }
        } catch (CancelledException e) {
            // Saved so the final report carries it, then rethrown unchanged.
            lastException = e;
            throw e;
        } catch (BaseException e) {
            // When this setting is on and the task was paused or cancelled, the exception is
            // swallowed; otherwise it is logged, saved and rethrown.
            if (!(settings.getBoolean(decrypt_string.decrypt(new int[]{2022, 143, 129, 136, 137, 148, 131, 185, 132, 135, 149, 131, 185, 131, 158, 185, 137, 136, 185, 149, 146, 137, 150, 185, 149, 146, 135, 146, 147, 149})) && (paused || cancelled))) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                }
                Logger2.error(decrypt_string.decrypt(new int[]{37740, 33, 25, 0, 24, 5, 63, 9, 11, 1, 9, 2, 24, 59, 30, 5, 24, 9, 30}), decrypt_string.decrypt(new int[]{907, 231, 228, 228, 251, 202, 229, 239, 220, 249, 226, 255, 238, 177, 171, 171, 201, 234, 248, 238, 206, 243, 232, 238, 251, 255, 226, 228, 229, 171, 238, 171, 182, 171}) + e);
                lastException = e;
                throw e;
            }
        } catch (Throwable t) {
            // Any other failure is ignored after pause or cancel; otherwise
            // DownloadUtils.handleException turns it into a BaseException, which is saved and
            // rethrown.
            if (!(paused || cancelled)) {
                if (Logger2.isDebug()) {
                    t.printStackTrace();
                }
                Logger2.error(decrypt_string.decrypt(new int[]{6481, 28, 36, 61, 37, 56, 2, 52, 54, 60, 52, 63, 37, 6, 35, 56, 37, 52, 35}), decrypt_string.decrypt(new int[]{43648, 236, 239, 239, 240, 193, 238, 228, 215, 242, 233, 244, 229, 186, 160, 160, 229, 160, 189, 160}) + t);
                try {
                    DownloadUtils.handleException(t, decrypt_string.decrypt(new int[]{38684, 112, 115, 115, 108, 93, 114, 120, 75, 110, 117, 104, 121}));
                } catch (BaseException e) {
                    lastException = e;
                    throw e;
                }
            }
        } finally {
            // Reports bytes still under the 64 KiB threshold; errors here are ignored so the rest
            // of the cleanup still runs.
            if (accumulated > 0) {
                try {
                    flowController.recordBytes(accumulated);
                } catch (Throwable ignored) {
                }
            }
            Throwable fin1 = null;
            // A cancelled download skips the final flush, so its latest progress is not saved.
            if (!cancelled) {
                try {
                    flush();
                } catch (Throwable t) {
                    fin1 = t;
                    Logger2.error(decrypt_string.decrypt(new int[]{34157, 32, 24, 1, 25, 4, 62, 8, 10, 0, 8, 3, 25, 58, 31, 4, 25, 8, 31}), decrypt_string.decrypt(new int[]{47133, 113, 114, 114, 109, 92, 115, 121, 74, 111, 116, 105, 120, 39, 61, 123, 116, 115, 124, 113, 113, 100, 61, 110, 100, 115, 126, 49, 61, 120, 61, 32, 61}) + t);
                }
            }
            // Closes every remaining writer, including those that never sent the end-of-data
            // block.
            synchronized (this) {
                releaseChunks(chunks);
                chunks.clear();
            }
            // Bytes gained during this call alone, for the report below.
            long bytesRead = info.getCurBytes() - startBytes;
            long dt = System.nanoTime() - startTime;
            DownloadMonitor.reportDownloadEventWithObject(settings, info, info.getUrl(), null, paused, cancelled, lastException, bytesRead, dt, timing, waitNanos, writeNanos, syncNanos, null);
            boolean flag = true;
            // A failed final flush is raised only when the run ended with no pause, no cancel and
            // no earlier exception; otherwise whatever was already in flight is left as it is.
            if (fin1 != null) {
                if (!(paused || cancelled || lastException != null)) {
                    flag = false;
                }
                if (!flag) {
                    try {
                        DownloadUtils.handleException(fin1, decrypt_string.decrypt(new int[]{23044, 104, 107, 107, 116, 69, 106, 96, 83, 118, 109, 112, 97, 91, 98, 109, 106, 101, 104, 104, 125}));
                    } catch (BaseException e) {
                        lastException = e;
                        throw e;
                    }
                }
            }
        }
    }

    private void releaseChunks(List<ChunkWriter> chunks) {
        for (ChunkWriter chunk : chunks) {
            chunk.closeQuietly();
        }
    }

    /**
     * In interval mode the force flag and byte count are ignored: in the foreground with fast
     * 5000, a flush happens once more than 5000 ms have passed. lastFlushTime moves forward only
     * after flush returns normally.
     */
    private void maybeFlush(long currentTime, boolean force) throws IOException {
        long timeDelta = currentTime - lastFlushTime;
        if (useIntervalMode) {
            long interval = networkMonitor.isForeground() ? fastFlushInterval : slowFlushInterval;
            if (timeDelta > interval) {
                flush();
                lastFlushTime = currentTime;
            }
        } else {
            long bytesDelta = downloadInfo.getCurBytes() - lastBytes;
            if (force || shouldFlush(bytesDelta, timeDelta)) {
                flush();
                lastFlushTime = currentTime;
            }
        }
    }

    /**
     * Casts the sink to ChunkWriter; a sink of any other type throws ClassCastException.
     */
    private void addRetryChunk(ChunkSink chunk) {
        synchronized (this) {
            retryChunks.add((ChunkWriter) chunk);
        }
    }

    private void startChunks(List<ChunkWriter> list) throws IOException {
        for (ChunkWriter chunk : list) {
            chunk.finish();
        }
    }

    /**
     * Ranges are keyed by start offset; a known start gets the writer's capped offset and end,
     * while a new one gets a fresh ChunkRange built from the writer's segment.
     */
    private void mergeChunkStats(List<ChunkWriter> list, Map<Long, ChunkRange> rangeMap) {
        for (ChunkWriter chunk : list) {
            ChunkRange another = chunk.getSegment();
            ChunkRange existing = rangeMap.get(another.getStart());
            if (existing == null) {
                rangeMap.put(another.getStart(), new ChunkRange(another));
            } else {
                existing.setOffset(another.getCappedOffset());
                existing.setEnd(another.getEnd());
            }
        }
    }

    public void cancel() {
        cancelled = true;
        interrupted = true;
    }

    /**
     * Both limits are strict: 70000 bytes after 400 ms gives no flush, while the same bytes after
     * 600 ms do flush.
     */
    private boolean shouldFlush(long bytesDelta, long timeDelta) {
        return bytesDelta > 65536 && timeDelta > 500;
    }
}
