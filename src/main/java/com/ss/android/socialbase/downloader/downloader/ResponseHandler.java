/*
 * Streams one HTTP response body into a download's temporary file, starting at a chunk's current
 * offset, and keeps the chunk's progress up to date. The constructor records the chunk's starting
 * offset and expected length and reads the flush and timing settings. download() opens a buffered
 * file writer, pulls blocks from a reader over the connection's input stream, writes them, and
 * updates chunk offsets under the rate controller's monitor, flushing the file and persisting
 * progress from time to time. pause() and cancel() set volatile flags that the loop checks before
 * each block, and close the connection on another thread. When the loop ends, the remaining
 * progress is flushed, the file is closed, a monitor event is reported, and a written length that
 * differs from the expected one raises error 1051.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.Error1013Alternate;
import com.ss.android.socialbase.downloader.exception.Error1013Variant;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.impls.MemoryDownloadCache;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.AbstractResponseListener;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.DownloadTaskControl;
import com.ss.android.socialbase.downloader.buffer.BufferReader;
import com.ss.android.socialbase.downloader.buffer.StreamChunkReader;
import com.ss.android.socialbase.downloader.buffer.StreamReader;
import com.ss.android.socialbase.downloader.core.BufferBlock;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * Each instance serves one connection and one chunk; offsets and lengths can be reset through
 * setProgress and setLengths.
 */
public class ResponseHandler {
    private final DownloadInfo downloadInfo;
    private final DownloadChunk chunkInfo;
    private final String url;
    private final HttpConnection connection;
    private final DownloadTaskControl rateController;
    private final boolean debugTiming;
    private final boolean useLock;
    private final DownloadSettings configStore;
    /**
     * chunkStore and progressStore are assigned only when the global download cache is a
     * DownloadCacheImpl, and stay null otherwise.
     */
    private MemoryDownloadCache chunkStore;
    private BinderProvider progressStore;
    private DownloadCache progressListener;
    private BaseException error;
    private volatile boolean isCanceled;
    private volatile boolean isPaused;
    /**
     * startOffset is the file offset where this response begins and downloadedBytes is the offset
     * of the next byte, so their difference is the number of bytes this handler has written.
     */
    private long startOffset;
    private long downloadedBytes;
    private BufferedFileWriter fileWriter;
    /**
     * These nanosecond totals grow only while debugTiming is on, and are reported when download
     * ends.
     */
    private long downloadCostNanos;
    private long readNanos;
    private long writeNanos;
    private long flushNanos;
    private boolean isRwConcurrent;
    boolean openLimitSpeed = false;
    /**
     * verifiedLength is the number of bytes this response should deliver; the loop trims the last
     * block to it and stops once it is reached, and a negative value turns both checks off.
     */
    private volatile long verifiedLength;
    private volatile long totalLength;
    /**
     * flushedBytes is downloadedBytes as of the last successful flush; lastFlushTime starts at 0,
     * so the first elapsed time equals the whole uptime.
     */
    private volatile long flushedBytes = 0L;
    private volatile long lastFlushTime = 0L;
    private final ForegroundMonitor networkMonitor;
    private final boolean useTimedFlush;
    private final long fastFlushIntervalMs;
    private final long slowFlushIntervalMs;
    private static String logTag = "ResponseHandler";

    public ResponseHandler(DownloadInfo downloadInfo, String url, HttpConnection connection, DownloadChunk chunkInfo, DownloadTaskControl rateController) {
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.progressListener = Downloader2.getDownloadCache();
        if (this.progressListener instanceof DownloadCacheImpl) {
            DownloadCacheImpl cacheImpl = (DownloadCacheImpl) this.progressListener;
            this.chunkStore = cacheImpl.getMemoryCache();
            this.progressStore = cacheImpl.getDbCache();
        }
        this.connection = connection;
        this.chunkInfo = chunkInfo;
        this.rateController = rateController;
        // Both offsets start at the chunk's current offset, so the written-byte count starts at
        // zero.
        this.startOffset = this.downloadedBytes =
                chunkInfo.getCurrentOffset();
        // A chunk with unset status expects its whole total length; any other chunk takes the
        // value calculateRemainingTime(false) returns.
        if (chunkInfo.isStatusUnset()) {
            this.verifiedLength = chunkInfo.getTotalLength();
        } else {
            this.verifiedLength = chunkInfo.calculateRemainingTime(false);
        }
        this.totalLength = chunkInfo.getEndOffset();
        this.networkMonitor =
                ForegroundMonitor.getInstance();
        this.configStore = DownloadSettings.obtain((downloadInfo.getId()));
        String timedFlushKey = decrypt_string.decrypt(
                new int[]{15626, 121, 115, 100, 105, 85, 121, 126, 120, 107, 126, 111, 109, 115});
        // Timed flushing is on only when the setting is exactly 1; the default of 0 leaves it off.
        this.useTimedFlush = (this.configStore.getInt(timedFlushKey, 0) == 1);
        if (this.useTimedFlush) {
            String foregroundIntervalKey = decrypt_string.decrypt(
                    new int[]{3347, 96, 106, 125, 112, 76, 122, 125, 103, 118, 97, 101, 114, 127,
                            76, 126, 96, 76, 117, 116});
            long rawFast = this.configStore.getInt(foregroundIntervalKey, 5000);
            String backgroundIntervalKey = decrypt_string.decrypt(
                    new int[]{32721, 162, 168, 191, 178, 142, 184, 191, 165, 180, 163, 167, 176,
                            189, 142, 188, 162, 142, 179, 182});
            long rawSlow = this.configStore.getInt(backgroundIntervalKey, 1000);
            // Both intervals are clamped to at least 500 ms, so a configured 200 becomes 500; the
            // defaults are 5000 and 1000.
            this.fastFlushIntervalMs = Math.max(rawFast, 500L);
            this.slowFlushIntervalMs = Math.max(rawSlow, 500L);
        } else {
            // With timed flushing off these intervals go unused, and flushIfNeeded applies its
            // size-and-time rule instead.
            this.fastFlushIntervalMs = this.slowFlushIntervalMs = 0L;
        }
        String debugTimingKey =
                decrypt_string.decrypt(new int[]{3464, 229, 231, 230, 225, 252, 231, 250, 215, 250,
                        255});
        this.debugTiming = this.configStore.getInt(debugTimingKey) == 1;
        // useLock decides whether progress updates inside the loop and in the final flush are
        // skipped once the handler is paused.
        this.useLock = DebugFlags.isEnabled(0x10000);
    }

    /**
     * Runs the close on the CPU executor so that pause and cancel return at once; closing the
     * connection can end a read that is blocked. Nothing happens without a connection or an
     * executor, and any error from close is discarded.
     */
    private void releaseConnectionAsync() {
        if (this.connection == null) return;
        ExecutorService pool = Downloader2.getCpuExecutor();
        if (pool == null) return;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseHandler.this.connection.close();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private boolean shouldStop() {
        return this.isCanceled || this.isPaused;
    }

    /**
     * Progress is persisted only after the file writer flushes without error, so the stored
     * offsets never get ahead of the data handed to the file.
     */
    private void flushProgress() {
        long startNs = this.debugTiming ? System.nanoTime() : 0L;
        boolean flushed = false;
        try {
            this.fileWriter.flush();
            flushed = true;
        } catch (Exception ignored) {
        }
        // On a failed flush nothing is stored and flushedBytes stays the same, so the next size
        // check sees the same pending bytes and tries again.
        if (flushed) {
            this.downloadInfo.updateRealDownloadTime(true);
            // With several chunks, this chunk's offsets are copied into progressStore first, and
            // the download's overall current bytes are reported; with one chunk, this chunk's own
            // downloadedBytes is reported.
            boolean multiChunk = (this.downloadInfo.getChunkCount() > 1);
            IDownloadManager dbHandler = DownloadHandlerManager.getHandler(DownloadUtils.getCacheMode());
            if (multiChunk) {
                syncChunkProgress(this.progressStore);
                if (dbHandler != null) {
                    dbHandler.updateDownloadInfo(this.downloadInfo);
                } else {
                    this.progressStore.onDownloadProgress(this.downloadInfo.getId(),
                            this.downloadInfo.getCurBytes());
                }
            } else {
                if (dbHandler != null) {
                    dbHandler.updateDownloadInfo(this.downloadInfo);
                } else {
                    this.progressStore.onDownloadProgress(this.chunkInfo.getId(),
                            this.downloadedBytes);
                }
            }
            // Lets the size-based flush rule count only the bytes written since this flush.
            this.flushedBytes = this.downloadedBytes;
        }
        if (this.debugTiming) {
            this.flushNanos += System.nanoTime() - startNs;
        }
    }

    public long getFlushedBytes() {
        return this.flushedBytes;
    }

    /**
     * The flag is set under the rate controller's monitor so it cannot change partway through a
     * locked progress update; the early return keeps repeated calls from closing the connection
     * again.
     */
    public void pause() {
        if (this.isPaused) return;
        synchronized (this.rateController) {
            this.isPaused = true;
        }
        releaseConnectionAsync();
    }

    public void download() throws BaseException {
        // Returns without error when the handler has already been stopped or has no chunk.
        if (shouldStop() || chunkInfo == null) {
            return;
        }

        long totalBytesFromResponse = DownloadUtils.getContentLength(connection);
        // Only a content length of exactly zero is rejected here; any other value, negative ones
        // included, goes on.
        if (totalBytesFromResponse == 0L) {
            String zeroLengthMessage = decrypt_string.decrypt(
                    new int[]{57396, 64, 92, 81, 20, 87, 91, 90, 64, 81, 90, 64, 25, 88, 81, 90, 83,
                            64, 92, 20, 93, 71, 20, 4});
            throw new DownloadException(1004, zeroLengthMessage);
        }

        // The chunk's start offset is used only in the size-mismatch message.
        long startTime = chunkInfo.getStartOffset();
        long downloadStartNs = System.nanoTime();

        boolean _debugTiming = debugTiming;
        final boolean isListener = (connection instanceof AbstractResponseListener);

        BufferReader reader = null;
        try {
            final String writerModeKey = decrypt_string.decrypt(
                    new int[]{65336, 94, 84, 77, 75, 80, 103, 90, 77, 94, 94, 93, 74, 103, 75,
                            81, 66, 93, 103, 90, 65, 76, 93});
            final String nullStreamMessage = decrypt_string.decrypt(
                    new int[]{59953, 88, 95, 65, 68, 69, 98, 69, 67, 84, 80, 92, 17, 88, 66,
                            17, 95, 68, 93, 93});

            // The temp file is opened with a writer mode read from the settings (default -1), then
            // moved to downloadedBytes so that resumed data lands at the chunk's current offset. A
            // failed seek is reported as error 1054.
            this.fileWriter = DownloadUtils.openBufferedFile(downloadInfo
                    , downloadInfo.getTempPath(), downloadInfo.getTempName(), configStore.getInt(writerModeKey, -1));
            try {
                fileWriter.seek(downloadedBytes);
            } catch (IOException ioEx) {
                throw new BaseException(1054, ioEx);
            }

            InputStream inputStream = connection.getInputStream();
            if (inputStream == null) {
                // A connection with no input stream is reported as error 1042.
                throw new BaseException(1042, new IOException(nullStreamMessage));
            }

            downloadInfo.updateRealStartDownloadTime();

            // Picking the reader sets isRwConcurrent, so this has to run before the value is
            // copied into downloadInfo.
            reader = createStreamReader(inputStream);
            downloadInfo.setIsRwConcurrent(isRwConcurrent);
            openLimitSpeed = downloadInfo.getOpenLimitSpeed();

            // Speed limiter state
            final long speedLimitBytes = DownloadConstants.SPEED_LIMIT_BYTES;
            final long speedLimitIntervalMs = DownloadConstants.SPEED_LIMIT_INTERVAL_MS;
            // The byte budget per interval; for example, a limit of 1,048,576 bytes with a 100 ms
            // interval gives 1000 / 100 = 10 intervals per second and a budget of 104,857 bytes.
            final long bytesPerInterval = speedLimitBytes / (1000L / speedLimitIntervalMs);
            long lastSpeedCheckTime = System.currentTimeMillis();
            long bytesAfterLastCheck = 0L;

            BufferBlock bufferBlock;
            while (true) {
                // Returning here still runs the finally block, which flushes and closes, but skips
                // the length check after it.
                if (shouldStop()) {
                    return;
                }

                long takeStartNs = _debugTiming ? System.nanoTime() : 0L;
                bufferBlock = reader.take();
                if (_debugTiming) {
                    readNanos += System.nanoTime() - takeStartNs;
                }

                int bytesRead = bufferBlock.length;
                // A block length of -1 marks the end of the stream.
                if (bytesRead == -1) {
                    break;
                }

                if (!downloadInfo.isIgnoreDataVerify()) {
                    long bytesWritten = downloadedBytes - startOffset;
                    // Trims a block that runs past the expected length; with verifiedLength 1000,
                    // 900 bytes already written and a 256-byte block, only 100 bytes are written.
                    if (verifiedLength > bytesWritten && verifiedLength < bytesWritten + bytesRead) {
                        bytesRead = (int) (verifiedLength - bytesWritten);
                    }
                }

                long writeStartNs = _debugTiming ? System.nanoTime() : 0L;
                fileWriter.write(bufferBlock.data, 0, bytesRead);
                if (_debugTiming) {
                    writeNanos += System.nanoTime() - writeStartNs;
                }

                // The block goes back to the reader as soon as it is written so its buffer can be
                // reused, and it must not be read after this.
                reader.recycle(bufferBlock);
                // downloadedBytes moves forward before the progress sync so that the stored
                // offsets include this block.
                downloadedBytes += bytesRead;
                bytesAfterLastCheck += bytesRead;

                boolean rateLimited = false;
                // The value recordBytes returns forces a flush in flushIfNeeded; when useLock is
                // set, a paused handler writes no more progress.
                synchronized (rateController) {
                    if (useLock) {
                        if (!isPaused) {
                            rateLimited = rateController.recordBytes(bytesRead);
                            syncChunkProgress(chunkStore);
                            flushIfNeeded(rateLimited);
                        }
                    } else {
                        rateLimited = rateController.recordBytes(bytesRead);
                        syncChunkProgress(chunkStore);
                        flushIfNeeded(rateLimited);
                    }
                }

                // These Wi-Fi conditions are checked after every block, so a change stops the
                // download within one block.
                if (!downloadInfo.isDownloadWithWifiValid()) {
                    throw new Error1013Alternate();
                }
                if (!downloadInfo.isPauseReserveWithWifiValid()) {
                    throw new Error1013Variant();
                }

                // Ends the loop once the expected byte count is reached; with verifiedLength 1000,
                // the loop stops as soon as 1000 bytes have been written.
                if (!downloadInfo.isIgnoreDataVerify() && verifiedLength >= 0L
                        && verifiedLength <= downloadedBytes - startOffset) {
                    break;
                }

                // Once the bytes since the last check pass the budget, the thread sleeps for the
                // rest of the interval; hitting the budget after 30 ms of a 100 ms interval means
                // a 70 ms sleep. An interrupt is only printed.
                if (openLimitSpeed && bytesAfterLastCheck > bytesPerInterval) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - lastSpeedCheckTime;
                    if (elapsed < speedLimitIntervalMs) {
                        try {
                            Thread.sleep(speedLimitIntervalMs - elapsed);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                    lastSpeedCheckTime = System.currentTimeMillis();
                    bytesAfterLastCheck = 0L;
                }
            }
        } catch (BaseException e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            String logPrefix = decrypt_string.decrypt(
                    new int[]{64723, 187, 178, 189, 183, 191, 182, 129, 182, 160, 163, 188, 189,
                            160, 182, 233, 243, 145, 178, 160, 182, 150, 171, 176, 182, 163, 167,
                            186, 188, 189, 243, 182, 243, 238, 243});
            Logger2.e(tag, sb.append(logPrefix).append(e).toString());
            String settingKey = decrypt_string.decrypt(new int[]{30908, 213, 219, 210, 211, 206, 217, 227,
                    222, 221, 207, 217, 227, 217, 196, 227, 211, 210, 227, 207, 200, 211,
                    204, 227, 207, 200, 221, 200, 201, 207});
            if (!configStore.getBoolean(settingKey) || !shouldStop()) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                }
                this.error = e;
                throw e;
            }
            return;
        } catch (Throwable t) {
            if (isListener) {
                ((AbstractResponseListener) connection).onError(t);
            }
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            String logPrefix = decrypt_string.decrypt(
                    new int[]{34057, 97, 104, 103, 109, 101, 108, 91, 108, 122, 121, 102, 103,
                            122, 108, 51, 41, 108, 41, 52, 41});
            Logger2.e(tag, sb.append(logPrefix).append(t).toString());

            if (shouldStop()) {
                return;
            }
            if (Logger2.isDebug()) {
                t.printStackTrace();
            }
            String message = decrypt_string.decrypt(
                    new int[]{13887, 109, 90, 76, 79, 80, 81, 76, 90, 119, 94, 81, 91, 83, 90,
                            77});
            try {
                DownloadUtils.handleException(t, message);
            } catch (BaseException e) {
                this.error = e;
                throw e;
            }
        } finally {
            // The connection is closed and the reader cancelled before the final flush, so no more
            // data arrives while progress is saved.
            HttpConnection closeConn = connection;
            if (closeConn != null) closeConn.close();
            if (reader != null) {
                reader.cancel();
            }
            // The last progress sync follows the same pause rule as the loop, and the inner
            // finally closes the file even when flushing throws.
            try {
                if (useLock) {
                    synchronized (rateController) {
                        if (!isPaused) {
                            syncChunkProgress(this.chunkStore);
                            if (fileWriter != null) flushProgress();
                        }
                    }
                } else {
                    syncChunkProgress(this.chunkStore);
                    if (fileWriter != null) flushProgress();
                }
            } finally {
                DownloadUtils.closeAll(new Closeable[]{fileWriter});
            }
            // Time and byte counts are reported for every way out: normal end, pause, cancel or
            // error.
            downloadCostNanos = System.nanoTime() - downloadStartNs;
            DownloadMonitor.reportDownloadEventWithObject
                    (configStore, downloadInfo, this.url, connection, isCanceled,
                            isPaused, error, downloadedBytes - startOffset,
                            downloadCostNanos, _debugTiming, readNanos, writeNanos, flushNanos,
                            null);
        }

        // The size check runs only after a normal end of the loop, and passes when verification is
        // off, when either value is negative, or when the sizes match; expecting 1000 bytes and
        // writing 900 raises error 1051 with the details.
        if (downloadInfo.isIgnoreDataVerify()) {
            return;
        }
        long actualSize = downloadedBytes - startOffset;
        if (actualSize < 0L || verifiedLength < 0L || verifiedLength == actualSize) {
            return;
        }

        String sizeMismatchMsg = String.format(
                decrypt_string.decrypt(
                        new int[]{8646, 174, 167, 168, 162, 170, 163, 230, 162, 167, 178, 167,
                                230, 170, 163, 168, 161, 178, 174, 157, 227, 162, 155, 230, 231
                                , 251, 230, 165, 169, 168, 178, 163, 168, 178, 230, 170, 163,
                                168, 161, 178, 174, 157, 227, 162, 155, 230, 162, 169, 177, 168,
                                170, 169, 167, 162, 133, 174, 179, 168, 173, 133, 169, 168, 178,
                                163, 168, 178, 138, 163, 168, 157, 227, 162, 155, 234, 230, 180,
                                167, 168, 161, 163, 157, 227, 162, 234, 230, 227, 162, 239, 230,
                                234, 230, 165, 179, 180, 180, 163, 168, 178, 230, 169, 160, 160,
                                181, 163, 178, 157, 227, 162, 155, 230, 234, 230, 174, 167, 168,
                                162, 170, 163, 230, 181, 178, 167, 180, 178, 230, 160, 180, 169,
                                171, 230, 227, 162}),
                actualSize, totalBytesFromResponse, verifiedLength,
                startTime, totalLength, downloadedBytes, startOffset
        );
        throw new BaseException(1051, sizeMismatchMsg);
    }

    /**
     * Unlike pause, the flag is set without taking the rate controller's monitor.
     */
    public void cancel() {
        if (this.isCanceled) return;
        this.isCanceled = true;
        releaseConnectionAsync();
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * Moving both offsets together restarts the written-byte count at zero from the new position.
     */
    public void setProgress(long downloaded, long total, long verifiedLength) {
        this.startOffset = this.downloadedBytes = downloaded;
        this.totalLength = total;
        this.verifiedLength = verifiedLength;
    }

    /**
     * Changes only the lengths; the offsets and the count of bytes written so far stay as they
     * are.
     */
    public void setLengths(long total, long verifiedLength) {
        this.totalLength = total;
        this.verifiedLength = verifiedLength;
    }

    /**
     * The concurrent chunk reader is used only when the setting is 1, the download has a single
     * chunk, and its total is over 20 MiB (20 × 1024 × 1024 bytes); its count setting defaults to
     * 4. If building it throws, the plain StreamReader is used instead.
     */
    private BufferReader createStreamReader(InputStream inputStream) {
        int bufferSize = Downloader2.getWriteBufferSize();
        String concurrentReaderKey = decrypt_string.decrypt(new int[]{46210, 240, 245, 221, 225, 237, 236,
                225, 247, 240, 240, 231, 236, 246});
        int asyncMode = configStore.getInt(concurrentReaderKey, 0);
        if (asyncMode == 1 && downloadInfo.getChunkCount() == 1 && downloadInfo.getTotalBytes() > 20971520L) {
            String chunkReaderCountKey = decrypt_string.decrypt(new int[]{1886, 44, 41, 1, 61, 49,
                    48, 61, 43, 44, 44, 59, 48, 42, 1, 51, 63, 38, 1, 60, 43, 56, 56, 59, 44, 1,
                    61, 49, 43, 48, 42});
            int stagingCount = configStore.getInt(chunkReaderCountKey, 4);
            try {
                StreamChunkReader chunkReader = new StreamChunkReader(inputStream
                        , bufferSize, stagingCount);
                isRwConcurrent = true;
                return chunkReader;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        StreamReader streamReader = new StreamReader(inputStream, bufferSize);
        isRwConcurrent = false;
        return streamReader;
    }

    private void flushIfNeeded(boolean forceFlush) {
        // uptimeMillis counts from boot and is not changed by clock adjustments, so elapsed times
        // are measured on the same clock each time.
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastFlushTime;
        // In timed mode the foreground interval is fastFlushIntervalMs and any other state uses
        // slowFlushIntervalMs, and forceFlush is ignored.
        if (useTimedFlush) {
            long interval = networkMonitor.isForeground()
                    ? fastFlushIntervalMs : slowFlushIntervalMs;
            if (elapsed > interval) {
                flushProgress();
                lastFlushTime = now;
            }
        } else {
            long pendingBytes = downloadedBytes - flushedBytes;
            // Outside timed mode a flush happens when forced or when shouldFlush agrees; 70,000
            // pending bytes after 600 ms flushes, but not after 400 ms.
            if (forceFlush || shouldFlush(pendingBytes, elapsed)) {
                flushProgress();
                lastFlushTime = now;
            }
        }
    }

    /**
     * A null store is a no-op. For a DbDownloadCache, writes go through the process's manager, and
     * nothing is written when there is none.
     */
    private void syncChunkProgress(DownloadCache store) {
        if (store == null) return;

        final boolean isDbCache =
                (store instanceof DbDownloadCache);
        IDownloadManager dbHandler = null;
        if (isDbCache) {
            dbHandler = DownloadHandlerManager.getHandler(DownloadUtils.getCacheMode());
            if (dbHandler == null) return;
        }

        // For a chunk with unset status, progress is written to its first child; otherwise it is
        // written to the chunk itself.
        DownloadChunk chunk = chunkInfo.isStatusUnset()
                ? chunkInfo.getFirstChild() : chunkInfo;

        if (chunk != null) {
            chunk.setDownloadedBytes(downloadedBytes);
            if (isDbCache && dbHandler != null) {
                dbHandler.updateSubChunkOffset(chunk.getId(), chunk.getChunkIndex(), chunk.getHostChunkIndex(), downloadedBytes);
            } else {
                store.updateSubChunkOffset(chunk.getId(), chunk.getChunkIndex(), chunk.getHostChunkIndex(), downloadedBytes);
            }

            // If canRefreshCurrentOffset is true and the host's current offset is already past
            // downloadedBytes, the larger value is written, so a host at 5000 with 4000 downloaded
            // gets 5000.
            if (!chunk.isStatusUnset()) {
                boolean handledOverflow = false;
                if (chunk.canRefreshCurrentOffset()) {
                    long overflowBytes = chunk.getHostCurrentOffset();
                    if (overflowBytes > downloadedBytes) {
                        if (isDbCache && dbHandler != null) {
                            dbHandler.updateChunkOffset(chunk.getId(), chunk.getHostChunkIndex(), overflowBytes);
                        } else {
                            store.updateChunkOffset(chunk.getId(), chunk.getHostChunkIndex(), overflowBytes);
                        }
                        handledOverflow = true;
                    }
                }
                if (!handledOverflow) {
                    if (isDbCache && dbHandler != null) {
                        dbHandler.updateChunkOffset(chunk.getId(), chunk.getHostChunkIndex(),
                                downloadedBytes);
                    } else {
                        store.updateChunkOffset(chunk.getId(), chunk.getHostChunkIndex(), downloadedBytes);
                    }
                }
            }
        } else if (chunkInfo.isStatusUnset()) {
            if (isDbCache && dbHandler != null) {
                dbHandler.updateChunkOffset(chunkInfo.getId(), chunkInfo.getChunkIndex(),
                        downloadedBytes);
            } else {
                store.updateChunkOffset(chunkInfo.getId(), chunkInfo.getChunkIndex(), downloadedBytes);
            }
        }
    }

    /**
     * Both limits must be passed: more than 65,536 pending bytes and more than 500 ms since the
     * last flush.
     */
    private boolean shouldFlush(long pendingBytes, long elapsedMs) {
        return pendingBytes > 65536L && elapsedMs > 500L;
    }
}
