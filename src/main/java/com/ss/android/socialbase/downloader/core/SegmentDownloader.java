/*
 * Coordinates a download of one file over several connections. The file is split into byte ranges
 * (ChunkRange), and ProgressTracker workers fetch them in parallel from the primary URL, the
 * backup URLs and DNS-resolved addresses, while a SegmentWriter writes their data through a shared
 * BufferPool. execute runs the sequence: build the URL list, load or create the ranges, start one
 * worker, resolve hosts, and block on lock until the first response, an error or the end of all
 * workers; then it starts the periodic rebalancing timer and hands control to the writer. Workers
 * call back into nextRange, onAssignRange, createSink, onRangeComplete, releaseRange,
 * onRangeFailed and onSegmentFinished, which, like the timer callbacks, change rangeList,
 * pendingRanges, segments and urlList while holding this object's monitor. cancel and pause first
 * set a volatile flag, then stop every worker, cancel or pause the writer and close the pool.
 */
package com.ss.android.socialbase.downloader.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.SpeedCalculator;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.exception.RestartException;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.ResponseInfo;
import com.ss.android.socialbase.downloader.ut.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.thread.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.thread.DownloadTaskControl;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance receives the resolver's onResolved callback and every worker's segment events, so
 * all of them share the fields below.
 */
public class SegmentDownloader implements DnsResolver.DnsCallback, SegmentEventListener {
    private final DownloadSettings config;
    private final DownloadInfo downloadInfo;
    private final boolean logEnabled;
    private volatile boolean cancelled = false;
    /**
     * Shared with the SegmentWriter and every tracker. finish, cancel, pause and recordError all
     * close it.
     */
    private final BufferPool monitor;
    /**
     * Retry interval from the settings, copied in refreshConfig. retryStrategy uses it both as its
     * idle threshold and as its base delay.
     */
    private long blockSize;
    private volatile boolean paused = false;
    /**
     * The timeout from the settings, copied in refreshConfig. scheduleTimer starts the rebalancing
     * timer only when this is positive.
     */
    private long timeoutMillis;
    /**
     * Round-robin cursor for nextUrl. It only advances in multi-thread mode and is taken modulo
     * the list size, so overflow never indexes out of range for positive values.
     */
    private int rrIndex;
    /**
     * Incremented each time adjustConcurrency rebalances successfully. refreshConfig posts
     * retryStrategy only when this is positive, using the value as the delay.
     */
    private int extraConnections;
    /**
     * First response from the unique (primary) identity. Once it or failedResult is set,
     * waitForResult returns and retryStrategy stops.
     */
    private ResponseInfo completeResult;
    /**
     * First response from any non-unique identity (backup URL or resolved address). File
     * consistency of later responses is checked against it when completeResult is absent.
     */
    private ResponseInfo failedResult;
    /**
     * Error rethrown by waitForResult and runSegments. The one from tracker 0 overwrites it, while
     * other trackers only fill it when it is empty.
     */
    private BaseException error;
    /**
     * Multiplier applied to the per-segment average throughput in rebalance, giving the speed
     * threshold below which a segment counts as slow.
     */
    private float speedFactor;
    private volatile boolean stalled;
    /**
     * Baseline for adjustConcurrency. A rebalance is only tried once more than the timeout has
     * passed since this time, and success resets it.
     */
    private long lastAdjustTime;
    private final SpeedCalculator speedCalc;
    /**
     * Live workers. Each worker's index is the list size at creation, and a worker is removed when
     * it finishes.
     */
    private final List<ProgressTracker> segments = new ArrayList<>();
    private final DownloadTaskControl listener;
    private final SegmentWriter downloader;
    /**
     * Candidate sources in priority order. The primary URL comes first, then the backups, then
     * resolved addresses inserted by addUrls; it is never empty after initUrls.
     */
    private final List<TaskIdentity> urlList = new ArrayList<>();
    /**
     * While true, dispatchSegments starts only one worker. It is cleared by onResolved, or by
     * lookupHosts when DNS resolution is disabled.
     */
    private volatile boolean needHostLookup = true;
    /**
     * Ranges prepared at start that are not yet in rangeList. findRange and runSegments drain them
     * in start order.
     */
    private final LinkedList<ChunkRange> pendingRanges = new LinkedList<>();
    /**
     * Active ranges, kept sorted by start offset through insertSorted. indexOfStart and
     * mergeRanges depend on that order.
     */
    private final List<ChunkRange> rangeList = new ArrayList<>();
    private long totalBytes;
    /**
     * Separate monitor used only to wake waitForResult, from applyResult on the first response or
     * from finish when all work ends.
     */
    private final Object lock = new Object();
    /**
     * Set by onRangeFailed when a failure arrives while no worker is still unfinished. runSegments
     * then throws the stored error.
     */
    private volatile boolean allFailed = false;
    private final DelayedMessageHandler timer;
    /**
     * Runs only until a first response is recorded. Each run restarts the idle worker that has
     * waited longest, excluding worker 0, on a different URL, and the delay grows with the number
     * of runs.
     */
    private final DelayedMessageHandler.DelayProvider retryStrategy = new DelayedMessageHandler.DelayProvider() {
        private int count;

        @Override
        public long getDelay() {
            // Returns -1 instead of a delay once paused or cancelled, once any response exists, or
            // when the retry interval is not positive.
            if (!SegmentDownloader.this.paused && !SegmentDownloader.this.cancelled) {
                synchronized (SegmentDownloader.this) {
                    if (SegmentDownloader.this.completeResult != null || SegmentDownloader.this.failedResult != null) {
                        return -1L;
                    }
                    long interval = SegmentDownloader.this.blockSize;
                    if (interval > 0L) {
                        count++;
                        // An idle candidate must have been inactive for longer than the interval,
                        // have no bytes in flight and must not be worker 0.
                        ProgressTracker progress = SegmentDownloader.this.pickSegment(false, System.currentTimeMillis(), interval);
                        if (progress != null) {
                            Log.i(decrypt_string.decrypt(new int[]{61813, 38, 16, 18, 24, 16, 27, 1, 49, 28, 6, 5,
                                            20, 1, 22, 29, 16, 7}),
                                    decrypt_string.decrypt(new int[]{65414, 229, 233, 232, 232, 227, 229, 242, 209,
                                            231, 242, 229, 238, 227, 244, 188, 166, 245, 241, 239, 242, 229, 238, 211,
                                            244, 234, 166, 231, 232, 226, 166, 244, 227, 229, 233, 232, 232, 227, 229,
                                            242}));
                            SegmentDownloader.this.assignUrl(progress);
                            progress.start();
                            // The delay grows by one interval for every full round through the URL
                            // list. With 3 URLs and an interval of 1000 ms, runs 1 and 2 return
                            // 1000 and run 3 returns (3/3+1)*1000 = 2000.
                            return (count / SegmentDownloader.this.urlList.size() + 1) * interval;
                        }
                        // No idle worker was found, so the check is repeated after one plain
                        // interval.
                        return interval;
                    }
                }
                return -1L;
            }
            return -1L;
        }
    };
    /**
     * Polls adjustConcurrency, which returns 2000 ms until the download is paused or cancelled.
     */
    private final DelayedMessageHandler.DelayProvider waitStrategy = new DelayedMessageHandler.DelayProvider() {
        @Override
        public long getDelay() {
            return SegmentDownloader.this.adjustConcurrency();
        }
    };

    /**
     * Builds the buffer pool from the configured buffer count and chunk size and gives that same
     * pool to the SegmentWriter, so writer and workers exchange buffers through it. Verbose
     * logging depends on a per-task integer setting being exactly 1.
     */
    public SegmentDownloader(@NonNull DownloadInfo taskInfo, @NonNull DownloadSettings taskConfig, DownloadTaskControl downloadListener) {
        this.downloadInfo = taskInfo;
        this.config = taskConfig;
        this.monitor = new BufferPool(taskConfig.getBufferCount(), taskConfig.getChunkSize());
        this.listener = downloadListener;
        this.downloader = new SegmentWriter(taskInfo, downloadListener, this.monitor);
        this.timer = new DelayedMessageHandler();
        this.speedCalc = new SpeedCalculator();
        this.logEnabled =
                com.ss.android.socialbase.downloader.registry.DownloadSettings.getInstance(taskInfo.getId()).getInt(
                        decrypt_string.decrypt(new int[]{63641, 253, 252, 251, 236, 254})) == 1;
    }

    /**
     * Picks a range for a worker that could not get a new one by splitting. An unowned range is
     * returned at once. An owned range is returned only when its owner is slow, or after about 1.5
     * s of waiting, so the caller may fetch it alongside the current owner. Must be called while
     * holding this object's monitor, because it waits on it.
     */
    private ChunkRange takeRange() {
        int retry = 0;

        while (true) {
            ChunkRange range = this.pickLeastLoaded();
            // No range has bytes left to fetch, so there is nothing to share.
            if (range == null) {
                return null;
            }

            ProgressTracker tracker = range.reader;
            if (tracker == null) {
                return range;
            }

            // A range already claimed twice through nextRange is not handed out again.
            if (range.getRetryCount() >= 2) {
                return null;
            }

            long curTime = System.currentTimeMillis();
            this.notifyProgress(curTime);
            // The owner must have run for over 2 s and, over the last 2 s, be below 500 bytes or
            // below the per-segment average share of the total window bytes.
            if (curTime - tracker.startTime > 2000L && this.isSlow(tracker, curTime - 2000L, curTime, 500L, 1.0d)) {
                if (this.logEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{55629, 30, 40, 42, 32, 40, 35, 57, 9, 36, 62, 61, 44, 57, 46,
                                    37, 40, 63}),
                            decrypt_string.decrypt(new int[]{21936, 223, 210, 196, 209, 217, 222, 227, 213, 215, 221,
                                    213, 222, 196, 231, 216, 213, 222, 254, 223, 254, 213, 199, 227, 213, 215, 221, 213, 222,
                                    196, 138, 144, 217, 195, 244, 223, 199, 222, 220, 223, 209, 212, 227, 192, 213, 213, 212,
                                    224, 223, 223, 194, 144, 195, 213, 215, 221, 213, 222, 196, 144, 141, 144}) + range
                                    + decrypt_string.decrypt(new int[]{11925, 185, 181, 250, 226, 251, 240, 231, 187, 225, 253,
                                    231, 240, 244, 241, 220, 251, 241, 240, 237, 181, 168, 181}) + tracker.index);
                }
                return range;
            }

            int next = retry + 1;
            // The retry values run 0, 1, 2 and 3, so at most three 500 ms waits happen before the
            // range is returned regardless of speed.
            if (retry > 2) {
                if (this.logEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{57659, 104, 94, 92, 86, 94, 85, 79, 127, 82, 72, 75, 90, 79,
                                    88, 83, 94, 73}),
                            decrypt_string.decrypt(new int[]{12398, 1, 12, 26, 15, 7, 0, 61, 11, 9, 3, 11, 0, 26, 57, 6,
                                    11, 0, 32, 1, 32, 11, 25, 61, 11, 9, 3, 11, 0, 26, 84, 78, 25, 15, 7, 26, 45, 1, 27, 0, 26,
                                    78, 80, 78, 92, 66, 78, 28, 11, 26, 27, 28, 0, 78, 29, 11, 9, 3, 11, 0, 26, 78, 83, 78})
                                    + range);
                }
                return range;
            }

            try {
                synchronized (this) {
                    // Waiting on this object releases the monitor, so other workers can report
                    // progress or finish in the meantime. An interrupt gives up with null.
                    this.wait(500L);
                    retry = next;
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Treats the download as stalled when the ranges' summed remaining bytes still equal or exceed
     * the whole length, that is, when no progress is counted. Without a known length it is never
     * stalled.
     */
    private boolean checkStall() {
        long total = this.totalBytes;
        if (total <= 0L) {
            this.stalled = false;
            return false;
        }
        synchronized (this) {
            long remaining = ProgressCalculator.sumRemaining(this.rangeList);
            Logger2.d(decrypt_string.decrypt(new int[]{24188, 47, 25, 27, 17, 25, 18, 8, 56, 21, 15, 12, 29, 8, 31,
                            20, 25, 14}),
                    decrypt_string.decrypt(new int[]{64052, 93, 71, 117, 88, 88, 119, 91, 90, 64, 81, 90, 64, 112,
                            91, 67, 90, 88, 91, 85, 80, 81, 80, 14, 20, 82, 93, 70, 71, 64, 123, 82, 82, 71, 81, 64, 20,
                            9, 20}) + remaining);
            if (remaining >= total) {
                this.stalled = true;
                return true;
            }
            this.stalled = false;
            return false;
        }
    }

    /**
     * Returns the range with the lowest claim count among those with bytes remaining; ties go to
     * the earliest by start. Ranges whose remaining size is unknown (-1) are skipped.
     */
    private ChunkRange pickLeastLoaded() {
        ChunkRange selected = null;
        int minimalRetryCount = Integer.MAX_VALUE;
        for (ChunkRange range : this.rangeList) {
            if (this.remainingBytes(range) > 0L) {
                int count = range.getRetryCount();
                if (count < minimalRetryCount) {
                    selected = range;
                    minimalRetryCount = count;
                }
            }
        }
        return selected;
    }

    /**
     * Round-robins over urlList in multi-thread mode. Otherwise it keeps returning the entry at
     * the current cursor, which is the primary URL while the cursor stays 0.
     */
    private TaskIdentity nextUrl() {
        synchronized (this) {
            int index = this.rrIndex % this.urlList.size();
            if (this.config.isMultiThread()) {
                ++this.rrIndex;
            }
            return this.urlList.get(index);
        }
    }

    /**
     * Returns true for an empty worker list as well.
     */
    private boolean allSegmentsDone() {
        for (ProgressTracker worker : this.segments) {
            if (!worker.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The max-retry setting acts as a mode here. Zero or less skips DNS and dispatches workers at
     * once, any positive value resolves the primary host, and values above 2 also resolve every
     * non-empty backup URL, each with a 2000 ms timeout. Each result arrives separately through
     * onResolved.
     */
    private void lookupHosts() {
        int strategy = this.config.getMaxRetry();
        if (strategy <= 0) {
            this.needHostLookup = false;
            this.dispatchSegments();
            return;
        }
        DnsResolver resolver = DnsResolver.getInstance();
        resolver.lookup(this.downloadInfo.getUrl(), this, 2000L);
        if (strategy > 2) {
            List<String> urls = this.downloadInfo.getBackUpUrls();
            if (urls != null) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        resolver.lookup(url, this, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Sums the bytes received by live workers only. Finished workers are already removed from
     * segments.
     */
    private long sumSegmentProgress() {
        long sum = 0L;
        for (ProgressTracker worker : this.segments) {
            sum += worker.getBytes();
        }
        return sum;
    }

    /**
     * Drops later ranges that another range has already overtaken. Walking the sorted list, a
     * range counts as redundant when the reference range's current offset is past its start and it
     * has neither downloaded bytes nor an owner. For example, prev at start 0 with offset 600
     * makes an untouched range starting at 500 redundant.
     */
    private void mergeRanges() {
        if (this.totalBytes <= 0L) {
            return;
        }
        int count = this.rangeList.size();
        if (count <= 1) {
            return;
        }
        List<ChunkRange> duplicates = null;
        int index = 0;
        String tag = decrypt_string.decrypt(new int[]{48247, 36, 18, 16, 26, 18, 25, 3, 51, 30, 4, 7, 22, 3, 20, 31, 18, 5});

        for (int i = 1; i < count; ++i) {
            ChunkRange prev = this.rangeList.get(index);
            ChunkRange cur = this.rangeList.get(i);
            // Removal is deferred to the second loop because rangeList cannot be modified while it
            // is being walked by index.
            if (prev.getCurrentOffset() > cur.getStart() && cur.getDownloadedBytes() <= 0L && cur.reader == null) {
                if (duplicates == null) {
                    duplicates = new ArrayList<>(1);
                }

                duplicates.add(cur);
                if (this.logEnabled) {
                    Log.w(tag, decrypt_string.decrypt(new int[]{14122, 73, 70, 79, 75, 88, 105, 69, 92, 79, 88, 79, 78, 6,
                            10, 73, 69, 92, 79, 88, 79, 78, 10, 23, 10}) + cur
                            + decrypt_string.decrypt(new int[]{30638, 130, 142, 222, 220, 203, 216, 142, 147, 142}) + prev);
                }
            } else if (cur.getCurrentOffset() > prev.getCurrentOffset()) {
                // The reference range moves one slot forward only when the current range has
                // progressed further. Otherwise it stays, so one fast range can cover several
                // later untouched ones.
                ++index;
            }
        }

        if (duplicates != null) {
            for (ChunkRange duplicate : duplicates) {
                this.rangeList.remove(duplicate);
                for (ProgressTracker tracker : this.segments) {
                    if (tracker.range == duplicate) {
                        if (this.logEnabled) {
                            Log.w(tag, decrypt_string.decrypt(new int[]{50199, 116, 123, 114, 118, 101, 84, 120, 97, 114,
                                    101, 114, 115, 68, 114, 112, 122, 114, 121, 99, 91, 120, 116, 124, 114, 115, 45, 55,
                                    101, 114, 116, 120, 121, 121, 114, 116, 99, 59, 55, 100, 114, 112, 122, 114, 121,
                                    99, 55, 42, 55}) + duplicate + decrypt_string.decrypt(new int[]{53605, 73, 69, 17, 13, 23,
                                    0, 4, 1, 44, 11, 1, 0, 29, 69, 88, 69}) + tracker.index);
                        }

                        // Any worker still bound to a dropped range is cancelled, so it does not
                        // keep fetching bytes another range already covers.
                        tracker.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Records the current time as the baseline, so the first rebalance can only happen a full
     * timeout after the transfer starts, then runs waitStrategy immediately.
     */
    private void scheduleTimer() {
        if (this.timeoutMillis > 0L) {
            this.lastAdjustTime = System.currentTimeMillis();
            this.timer.sendDelayed(this.waitStrategy, 0L);
        }
    }

    /**
     * Runs every 2000 ms. It refreshes speed samples and, once the configured timeout has elapsed
     * since the last successful adjustment, tries one rebalance; a success resets the baseline and
     * counts an extra connection. The timeout is re-read from the settings on each call.
     */
    private long adjustConcurrency() {
        if (!this.paused && !this.cancelled) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                this.notifyProgress(now);
                long interval = this.config.getTimeoutMillis();
                if (interval > 0L) {
                    long checkTime = this.lastAdjustTime;
                    if (checkTime > 0L && now - checkTime > interval && this.rebalance(now, interval)) {
                        this.lastAdjustTime = now;
                        ++this.extraConnections;
                    }
                }

                return 2000L;
            }
        }
        return -1L;
    }

    /**
     * Moves one worker to another URL and restarts it. It first tries the slowest worker that ran
     * through the whole window, using a threshold of max(10, windowBytes / workerCount *
     * speedFactor). For example, 8,000,000 window bytes, 4 workers and a factor of 0.5 give
     * 1,000,000. Failing that, it tries the longest-idle worker, worker 0 included.
     */
    private boolean rebalance(long now, long timeout) {
        SpeedCalculator calculator = this.speedCalc;
        long since = now - timeout;
        long windowTotal = calculator.getBytesBetween(since, now);
        int threadCount = this.segments.size();
        ProgressTracker slowest = this.pickFastestSegment(since, now,
                (long) Math.max(10.0F, (threadCount > 0 ? windowTotal / threadCount : windowTotal) * this.speedFactor),
                threadCount / 2);
        String tag = decrypt_string.decrypt(new int[]{30546, 1, 55, 53, 63, 55, 60, 38, 22, 59, 33, 34, 51, 38, 49, 58,
                55, 32});
        if (slowest != null) {
            this.assignUrl(slowest);
            Logger2.w(tag, decrypt_string.decrypt(new int[]{59329, 169, 160, 175, 165, 173, 164, 145, 174, 174, 179, 147, 164,
                    160, 165, 149, 169, 179, 164, 160, 165, 251, 225, 179, 164, 162, 174, 175, 175, 164, 162, 181, 225,
                    167, 174, 179, 225, 177, 174, 174, 179, 225, 178, 177, 164, 164, 165, 237, 225, 181, 169, 179, 164,
                    160, 165, 136, 175, 165, 164, 185, 225, 252, 225}) + slowest.index);
            slowest.start();
            return true;
        }
        ProgressTracker tracker = this.pickSegment(true, now, timeout);
        if (tracker != null) {
            this.assignUrl(tracker);
            Logger2.w(tag, decrypt_string.decrypt(new int[]{49289, 225, 232, 231, 237, 229, 236, 217, 230, 230, 251, 219, 236,
                    232, 237, 221, 225, 251, 236, 232, 237, 179, 169, 251, 236, 234, 230, 231, 231, 236, 234, 253, 169,
                    239, 230, 251, 169, 234, 230, 231, 231, 236, 234, 253, 169, 253, 224, 228, 236, 230, 252, 253, 165,
                    169, 253, 225, 251, 236, 232, 237, 192, 231, 237, 236, 241, 169, 180, 169}) + tracker.index);
            tracker.start();
            return true;
        }
        return false;
    }

    /**
     * Chooses, among workers that have been active, have nothing in flight and have been idle
     * longer than the threshold, the one whose last activity is oldest. Worker 0 is skipped unless
     * includeFirstSegment is set.
     */
    private ProgressTracker pickSegment(boolean includeFirstSegment, long now, long idleThreshold) {
        ProgressTracker stalledTracker = null;
        for (ProgressTracker tracker : this.segments) {
            if (tracker.index == 0 && !includeFirstSegment || tracker.lastActive <= 0L || tracker.activeBytes > 0L
                    || now - tracker.lastActive <= idleThreshold
                    || stalledTracker != null && tracker.lastActive >= stalledTracker.lastActive) {
                continue;
            }
            stalledTracker = tracker;
        }
        return stalledTracker;
    }

    /**
     * Returns the slowest worker that started before `since` and so covers the whole window, but
     * only if at least minEligible workers have started at all and its speed is below the
     * threshold. Negative speeds are ignored.
     */
    private ProgressTracker pickFastestSegment(long since, long now, long threshold, int minEligible) {
        long lowestSpeed = Long.MAX_VALUE;
        int testedCount = 0;
        ProgressTracker lowestTracker = null;
        String indexLabel = decrypt_string.decrypt(new int[]{6895, 195, 207, 155, 135, 157, 138, 142, 139, 166, 129, 139, 138, 151,
                207, 210, 207});
        String tag = decrypt_string.decrypt(new int[]{62959, 188, 138, 136, 130, 138, 129, 155, 171, 134, 156, 159, 142,
                155, 140, 135, 138, 157});

        for (ProgressTracker tracker : this.segments) {
            if (tracker.startTime > 0L) {
                ++testedCount;
                // Workers that started inside the window are counted but not compared, since their
                // window speed would be understated.
                if (tracker.startTime < since) {
                    long speed = tracker.getSpeed(since, now);
                    if (this.logEnabled) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{613, 3, 12, 11, 1, 53, 10, 10, 23, 55, 0, 4, 1, 49, 13,
                                23, 0, 4, 1, 95, 69, 22, 21, 0, 0, 1, 69, 88, 69}) + speed + indexLabel + tracker.index);
                    }

                    if (speed >= 0L && speed < lowestSpeed) {
                        lowestSpeed = speed;
                        lowestTracker = tracker;
                    }
                }
            }
        }

        if (lowestTracker != null && testedCount >= minEligible && lowestSpeed < threshold) {
            Logger2.d(tag, decrypt_string.decrypt(new int[]{20836, 2, 13, 10, 0, 52, 11, 11, 22, 54, 1, 5, 0, 48, 12, 22, 1, 5,
                    0, 94, 68, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 68, 9, 13, 10, 55, 20, 1, 1, 0, 68, 89, 68})
                    + lowestSpeed + indexLabel + lowestTracker.index);
            return lowestTracker;
        }
        return null;
    }

    /**
     * Closes the buffer pool and wakes waitForResult, which may still be waiting if every worker
     * ended before any response was applied.
     */
    private void finish() {
        Logger2.d(decrypt_string.decrypt(new int[]{23563, 88, 110, 108, 102, 110, 101,
                        127, 79, 98, 120, 123, 106, 127, 104, 99, 110, 121}),
                decrypt_string.decrypt(new int[]{17390, 129, 128, 173, 129, 131, 158, 130, 139, 154, 139}));
        this.monitor.close();
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * Re-reads the settings that are cached in fields.
     */
    private void refreshConfig() {
        DownloadSettings settings = this.config;
        this.blockSize = settings.getRetryIntervalMillis();
        this.timeoutMillis = settings.getTimeoutMillis();
        this.speedFactor = settings.getRatio();
        int extra = this.extraConnections;
        if (extra > 0) {
            this.timer.sendDelayed(this.retryStrategy, extra);
        }
    }

    /**
     * Starts workers until the target count is reached. The target is the configured thread count
     * (which initUrls and onResolved set from the URL list size), capped at totalBytes /
     * bufferSize. It is one while the length is unknown or DNS is pending. For example, 10 MB with
     * a 4 MB buffer size caps five threads at 2.
     */
    private void dispatchSegments() {
        int segmentCount;
        if (this.totalBytes > 0L && !this.needHostLookup) {
            segmentCount = this.config.getThreadCount();
            int maxBySize = (int) (this.totalBytes / this.config.getBufferSize());
            if (segmentCount > maxBySize) {
                segmentCount = maxBySize;
            }
        } else {
            segmentCount = 1;
        }

        Logger2.d(decrypt_string.decrypt(new int[]{9168, 131, 181, 183, 189, 181, 190,
                        164, 148, 185, 163, 160, 177, 164, 179, 184, 181, 162}),
                decrypt_string.decrypt(new int[]{20624, 244, 249, 227, 224, 241, 228, 243, 248, 194, 245, 241, 244, 196,
                        248, 226, 245, 241, 244, 170, 176, 228, 255, 228, 241, 252, 220, 245, 254, 247, 228, 248, 176, 173, 176})
                        + this.totalBytes + decrypt_string.decrypt(new int[]{44486, 234, 230, 178, 174, 180, 163, 167, 162, 133, 169, 179,
                        168, 178, 230, 251, 230}) + segmentCount);
        // A file smaller than one buffer gives a size cap of 0, which is raised to one worker
        // here.
        if (segmentCount <= 0) {
            segmentCount = 1;
        }

        synchronized (this) {
            while (this.segments.size() < segmentCount) {
                if (this.cancelled || this.paused) {
                    return;
                }

                this.startSegment(this.nextUrl());
                // When this setting is true, each call adds at most one worker. onRangeComplete
                // then calls again after every completed response, ramping up gradually.
                if (this.config.isAllowed()) {
                    break;
                }
            }
        }
    }

    /**
     * A single wait rather than a loop: it returns after one notify from applyResult or finish. If
     * no response was recorded but an error was, that error is thrown. Waking with neither simply
     * returns.
     */
    private void waitForResult() throws BaseException, InterruptedException {
        synchronized (this.lock) {
            if (this.completeResult == null && this.failedResult == null) {
                this.lock.wait();
            }
        }

        if (this.completeResult == null && this.failedResult == null && this.error != null) {
            throw this.error;
        }
    }

    /**
     * The primary URL is the only unique identity, which makes its response the one applyResult
     * uses to fix range ends. Empty backup URLs are skipped, and the thread count is set to the
     * number of sources.
     */
    private void initUrls() {
        this.urlList.add(new TaskIdentity(this.downloadInfo.getUrl(), true));
        List<String> urls = this.downloadInfo.getBackUpUrls();
        if (urls != null) {
            for (String backUpUrl : urls) {
                if (!TextUtils.isEmpty(backUpUrl)) {
                    this.urlList.add(new TaskIdentity(backUpUrl, false));
                }
            }
        }

        this.config.setThreadCount(this.urlList.size());
    }

    /**
     * Runs the whole download on the calling thread and returns true after completion, pause or
     * cancel; failures come out as exceptions. The given ranges are copied, not kept.
     */
    public boolean execute(List<ChunkRange> ranges) throws BaseException, InterruptedException {
        String completedMessage = decrypt_string.decrypt(new int[]{14566, 128, 143, 136, 135, 138, 138, 159, 198, 150, 135, 147, 149,
                131});
        String tag = decrypt_string.decrypt(new int[]{21579, 24, 46, 44, 38, 46, 37, 63, 15, 34, 56, 59, 42, 63, 40, 35,
                46, 57});

        try {
            this.initUrls();
            this.prepareRanges(ranges);
            this.dispatchSegments();
            this.refreshConfig();
            this.lookupHosts();
            long startTime = System.currentTimeMillis();

            try {
                this.waitForResult();
            } finally {
                // The time spent waiting for the first response is recorded even when the wait
                // throws.
                long waitCost = System.currentTimeMillis() - startTime;
                this.downloadInfo.increaseAllConnectTime(waitCost);
                this.downloadInfo.setFirstSpeedTime(waitCost);
            }

            // A pause or cancel during the wait ends here without starting the writer.
            if (this.cancelled || this.paused) {
                return true;
            }
            this.listener.onTotalLengthKnown(this.totalBytes);
            this.scheduleTimer();
            this.runSegments();
        } finally {
            // After normal completion or a failure, cancel stops any workers still running and
            // releases the writer and the pool. A pause or cancel already did that. The timer is
            // always quit.
            if (!this.cancelled && !this.paused) {
                Logger2.d(tag, completedMessage);
                this.cancel();
            }
            this.timer.quit();
        }

        return true;
    }

    /**
     * Blocks in the writer until it stops. A CancelledException counts as a normal stop. Any other
     * error is stored, stops all workers and is rethrown. On a normal stop, leftover pending
     * ranges are merged back so the stored progress reflects every range.
     */
    private void runSegments() throws BaseException {
        try {
            this.downloader.download(this.monitor);
        } catch (CancelledException ignored) {
        } catch (BaseException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{47659, 120, 78, 76, 70, 78, 69,
                            95, 111, 66, 88, 91, 74, 95, 72, 67, 78, 89}),
                    decrypt_string.decrypt(new int[]{24767, 219, 214, 204, 207, 222, 203, 220, 215, 236, 218, 216, 210,
                            218, 209, 203, 204, 133, 159, 211, 208, 208, 207, 254, 209, 219, 232, 205, 214, 203, 218, 159, 218,
                            159, 130, 159}) + e);
            this.recordError(e);
            throw e;
        }

        if (!this.cancelled && !this.paused) {
            try {
                synchronized (this) {
                    while (!this.pendingRanges.isEmpty()) {
                        ChunkRange range = this.pendingRanges.poll();
                        if (range == null) {
                            continue;
                        }

                        this.insertSorted(this.rangeList, range, true);
                    }

                    this.updateProgress(this.rangeList);
                }
            } catch (Throwable t) {
                // Failures while merging leftovers are only printed, so they cannot mask the
                // outcome of the download.
                t.printStackTrace();
            }

            // When every worker ended in failure, the stored error is thrown even though the
            // writer returned normally.
            if (this.allFailed && this.error != null) {
                Logger2.e(decrypt_string.decrypt(new int[]{5843, 128, 182, 180, 190,
                                182, 189, 167, 151, 186, 160, 163, 178, 167, 176, 187, 182, 161}),
                        decrypt_string.decrypt(new int[]{50026, 14, 3, 25, 26, 11, 30, 9, 2, 57, 15, 13, 7, 15, 4, 30,
                                25, 80, 74, 6, 5, 5, 26, 43, 4, 14, 61, 24, 3, 30, 15, 74, 74, 12, 11, 3, 6, 15, 14, 47, 18, 9,
                                15, 26, 30, 3, 5, 4, 74, 87, 74}) + this.error);
                throw this.error;
            }

            // An incomplete file has its per-range state reported to DownloadMonitor.
            if (this.downloadInfo.getCurBytes() != this.downloadInfo.getTotalBytes()) {
                DownloadMonitor.reportSegmentProgress(this.downloadInfo, this.rangeList);
            }

            Logger2.d(decrypt_string.decrypt(new int[]{2024, 187, 141, 143, 133, 141,
                            134, 156, 172, 129, 155, 152, 137, 156, 139, 128, 141, 154}),
                    decrypt_string.decrypt(new int[]{19284, 48, 61, 39, 36, 53, 32, 55, 60, 7, 49, 51, 57, 49, 58, 32,
                            39, 110, 110, 48, 59, 35, 58, 56, 59, 53, 48, 116, 50, 61, 58, 61, 39, 60, 49, 48}));
        }
    }

    /**
     * Loads the length, falling back to the expected file length when the total is not positive.
     * It then fills pendingRanges with copies of the saved ranges, sorted and made gap-free, or
     * with a single open range [0, -1] when nothing was saved.
     */
    private void prepareRanges(List<ChunkRange> existing) {
        if ((this.totalBytes = this.downloadInfo.getTotalBytes()) <= 0L) {
            this.totalBytes = this.downloadInfo.getExpectFileLength();
            Logger2.d(decrypt_string.decrypt(new int[]{3400, 27, 45, 47, 37, 45, 38,
                            60, 12, 33, 59, 56, 41, 60, 43, 32, 45, 58}),
                    decrypt_string.decrypt(new int[]{55675, 18, 21, 18, 15, 40, 30, 28, 22, 30, 21, 15, 8, 65, 91, 28,
                            30, 15, 62, 3, 11, 30, 24, 15, 61, 18, 23, 30, 55, 30, 21, 28, 15, 19, 91, 70, 91}) + this.totalBytes);
        }

        synchronized (this) {
            this.pendingRanges.clear();
            if (existing != null && !existing.isEmpty()) {
                for (ChunkRange range : existing) {
                    this.insertSorted(this.pendingRanges, new ChunkRange(range), false);
                }

                this.fillGaps(this.pendingRanges);
                // Resuming from saved ranges also restores the download's current byte count from
                // their downloaded totals.
                this.updateProgress(this.pendingRanges);
            } else {
                this.insertSorted(this.pendingRanges, new ChunkRange(0L, -1L), false);
            }

            Logger2.d(decrypt_string.decrypt(new int[]{47659, 120, 78, 76, 70, 78, 69, 95, 111, 66, 88, 91, 74, 95,
                            72, 67, 78, 89}),
                    decrypt_string.decrypt(new int[]{38244, 13, 10, 13, 16, 55, 1, 3, 9, 1, 10, 16, 23, 94, 68, 16,
                            11, 16, 5, 8, 40, 1, 10, 3, 16, 12, 68, 89, 68}) + this.totalBytes);
        }
    }

    /**
     * Sets the download's current bytes to the ranges' downloaded sum, capped at the known total.
     * For example, a sum of 1200 with a total of 1000 gives 1000. It leaves the value alone when
     * it already equals the total or the sum.
     */
    private void updateProgress(List<ChunkRange> ranges) {
        long downloaded = ProgressCalculator.sumDownloaded(ranges);
        String msg = decrypt_string.decrypt(new int[]{19622, 197, 206, 195, 197, 205, 226, 201, 209, 200, 202, 201, 199,
                194, 228, 223, 210, 195, 213, 156, 134, 193, 195, 210, 229, 211, 212, 228, 223, 210, 195, 213, 134, 155,
                134}) + this.downloadInfo.getCurBytes() + decrypt_string.decrypt(new int[]{4186, 118, 122, 46, 53, 46, 59, 54, 24, 35,
                46, 63, 41, 122, 103, 122}) + this.downloadInfo.getTotalBytes() + decrypt_string.decrypt(new int[]{23078, 10, 6, 66,
                73, 81, 72, 74, 73, 71, 66, 67, 66, 100, 95, 82, 67, 85, 6, 27, 6}) + downloaded;
        Logger2.d(decrypt_string.decrypt(new int[]{828, 111, 89, 91, 81, 89, 82, 72,
                120, 85, 79, 76, 93, 72, 95, 84, 89, 78}), msg);
        if (downloaded > this.downloadInfo.getTotalBytes() && this.downloadInfo.getTotalBytes() > 0L) {
            downloaded = this.downloadInfo.getTotalBytes();
        }
        if (this.downloadInfo.getCurBytes() != this.downloadInfo.getTotalBytes() && this.downloadInfo.getCurBytes() != downloaded) {
            this.downloadInfo.setCurBytes(downloaded);
        }
    }

    /**
     * Makes a sorted, non-empty range list cover the file without holes. A missing head [0,
     * firstStart-1] is inserted, each range's end is extended to just before the next start, and
     * the last range becomes open-ended (-1) when the total is unknown or its end falls short of
     * total-1.
     */
    private void fillGaps(List<ChunkRange> ranges) {
        ChunkRange first = ranges.get(0);
        long firstStart = first.getStart();
        String tag = decrypt_string.decrypt(new int[]{730, 137, 191, 189, 183, 191, 180, 174, 158, 179, 169, 170, 187,
                174, 185, 178, 191, 168});
        if (firstStart > 0L) {
            ChunkRange gap = new ChunkRange(0L, firstStart - 1L);
            Log.w(tag, decrypt_string.decrypt(new int[]{52487, 97, 110, 127, 84, 98, 96, 106, 98, 105, 115, 116, 75, 104,
                    100, 108, 98, 99, 61, 39, 97, 110, 117, 116, 115, 39, 58, 39}) + first
                    + decrypt_string.decrypt(new int[]{65008, 220, 208, 145, 148, 148, 208, 158, 149, 135, 208, 150,
                    153, 130, 131, 132, 208, 205, 208}) + gap);
            this.insertSorted(ranges, gap, true);
        }

        Iterator<ChunkRange> iterator = ranges.iterator();
        if (iterator.hasNext()) {
            ChunkRange prev = iterator.next();

            while (iterator.hasNext()) {
                ChunkRange cur = iterator.next();
                // An open end (-1) in a middle range also passes this test and is closed at the
                // next start. For example, [0-99] followed by [200-...] becomes [0-199].
                if (prev.getEnd() < cur.getStart() - 1L) {
                    Logger2.w(tag, decrypt_string.decrypt(new int[]{49218, 36, 43, 58, 17, 39, 37, 47, 39, 44, 54, 120, 98, 49,
                            39, 37, 47, 39, 44, 54, 98, 127, 98}) + prev + decrypt_string.decrypt(new int[]{27278, 162,
                            174, 224, 235, 249, 174, 235, 224, 234, 174, 179, 174}) + (cur.getStart() - 1L));
                    prev.setEnd(cur.getStart() - 1L);
                }

                prev = cur;
            }
        }

        ChunkRange last = ranges.get(ranges.size() - 1);
        long total = this.downloadInfo.getTotalBytes();
        if (total <= 0L || last.getEnd() != -1L && last.getEnd() < total - 1L) {
            Logger2.w(tag, decrypt_string.decrypt(new int[]{38227, 53, 58, 43, 0, 54, 52, 62, 54, 61, 39, 105, 115, 63, 50, 32,
                    39, 115, 32, 54, 52, 62, 54, 61, 39, 115, 110, 115}) + last + decrypt_string.decrypt(new int[]{33523,
                    223, 211, 157, 150, 132, 211, 150, 157, 151, 206, 222, 194}));
            last.setEnd(-1L);
        }
    }

    /**
     * Gives a worker its next range. It first drains pending ranges into rangeList, returning the
     * first one with bytes left (any range when the length is unknown). Then it drops redundant
     * ranges and tries to split off a new range. Only then does it fall back to sharing an
     * existing range through takeRange.
     */
    private ChunkRange findRange(ProgressTracker tracker, TaskIdentity ti) {
        while (!this.pendingRanges.isEmpty()) {
            ChunkRange range = this.pendingRanges.poll();
            if (range != null) {
                this.insertSorted(this.rangeList, range, true);
                if (this.remainingBytes(range) > 0L || this.totalBytes <= 0L) {
                    return range;
                }
            }
        }

        this.mergeRanges();
        ChunkRange pick = this.splitRange(tracker, ti);
        if (pick != null && this.remainingBytes(pick) > 0L) {
            this.insertSorted(this.rangeList, pick, true);
            return pick;
        }
        pick = this.takeRange();
        return pick != null ? pick : null;
    }

    @Override
    public void onAssignRange(ProgressTracker tracker, ChunkRange range) throws BaseException {
        synchronized (this) {
            this.assignRange(tracker, range);
        }
    }

    @Override
    public void onResolved(String host, List<InetAddress> addresses) {
        if (!this.cancelled && !this.paused) {
            List<TaskIdentity> resolved = null;
            try {
                resolved = this.resolveHosts(host, addresses);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            synchronized (this) {
                if (resolved != null) {
                    this.addUrls(host, resolved);
                }
                this.needHostLookup = false;
                // Resolved addresses enlarge urlList, and the thread count follows it, allowing
                // more workers in dispatchSegments.
                this.config.setThreadCount(this.urlList.size());
                Log.i(decrypt_string.decrypt(new int[]{18909, 142, 184, 186, 176, 184, 179, 169, 153, 180, 174, 173,
                                188, 169, 190, 181, 184, 175}),
                        decrypt_string.decrypt(new int[]{56559, 128, 129, 171, 129, 156, 189, 138, 156, 128, 131, 153,
                                138, 139, 213, 207, 139, 134, 156, 159, 142, 155, 140, 135, 189, 138, 142, 139, 187, 135,
                                157, 138, 142, 139}));
                this.dispatchSegments();
            }
        }
    }

    @Override
    public void onSegmentFinished(ProgressTracker tracker) {
        Logger2.d(decrypt_string.decrypt(new int[]{25249, 242, 196, 198, 204, 196, 207,
                        213, 229, 200, 210, 209, 192, 213, 194, 201, 196, 211}),
                decrypt_string.decrypt(new int[]{51314, 29, 28, 32, 23, 19, 22, 23, 0, 55, 10, 27, 6, 72, 82, 6, 26, 0,
                        23, 19, 22, 59, 28, 22, 23, 10, 82, 79, 82}) + tracker.index);
        synchronized (this) {
            tracker.setFinished(true);
            this.segments.remove(tracker);
            this.mergeRanges();
            if (this.segments.isEmpty()) {
                this.finish();
            } else if (this.checkStall()) {
                Log.i(decrypt_string.decrypt(new int[]{30688, 179, 133, 135, 141, 133, 142, 148, 164, 137, 147, 144,
                                129, 148, 131, 136, 133, 146}),
                        decrypt_string.decrypt(new int[]{7826, 253, 252, 192, 247, 243, 246, 247, 224, 215, 234, 251,
                                230, 168, 178, 243, 254, 254, 209, 253, 252, 230, 247, 252, 230, 214, 253, 229, 252, 254,
                                253, 243, 246, 247, 246}));
                for (ProgressTracker other : this.segments) {
                    other.stop();
                }
                this.finish();
            }
        }
    }

    /**
     * Validates and records a worker's response for a range. The worker must own the range (else
     * code 1) and sit at the range's current offset (else code 5). A response that is not
     * successful is accepted only at offset zero and only if it is partial content; otherwise it
     * fails with 1004. Must be called while holding this object's monitor.
     */
    private void applyResult(ProgressTracker tracker, ChunkRange range, TaskIdentity identity, ResponseInfo result) throws BaseException, RestartException {
        ProgressTracker readerTracker = range.reader;
        if (readerTracker != null && readerTracker != tracker) {
            throw new ServerResponseException(1, decrypt_string.decrypt(new int[]{52733, 142, 152, 154, 144, 152, 147, 137, 221, 156, 145, 143, 152,
                    156, 153, 132, 221, 149, 156, 142, 221, 156, 147, 221, 146, 138, 147, 152, 143}));
        }
        if (tracker.getRangeOffset() != range.getCurrentOffset()) {
            throw new ServerResponseException(5, decrypt_string.decrypt(new int[]{11153, 240, 225, 225, 253, 232, 194, 244, 246, 252, 244, 255, 229}));
        }
        if (!result.isSuccessful()) {
            if (range.getCurrentOffset() > 0L) {
                throw new HttpStatusException(1004, result.statusCode,
                        decrypt_string.decrypt(new int[]{63474, 195, 200, 210, 128, 151, 129, 130, 157, 156, 129, 151,
                                210, 145, 157, 150, 151, 210, 151, 128, 128, 157, 128, 210, 200, 210}) + result.statusCode
                                + decrypt_string.decrypt(new int[]{15415, 23, 68, 82, 80, 90, 82, 89, 67, 10}) + range);
            }

            Logger2.e(decrypt_string.decrypt(new int[]{118, 37, 19, 17, 27, 19, 24, 2,
                            50, 31, 5, 6, 23, 2, 21, 30, 19, 4}),
                    decrypt_string.decrypt(new int[]{61729, 81, 64, 83, 82, 68, 105, 85, 85, 81, 115, 68, 82, 81, 78,
                            79, 82, 68, 27, 1, 82, 68, 70, 76, 68, 79, 85, 15, 70, 68, 85, 98, 84, 83, 83, 68, 79, 85, 110, 71,
                            71, 82, 68, 85, 115, 68, 64, 69, 1, 28, 1}) + range.getCurrentOffset());
            if (!result.isPartialContent()) {
                throw new HttpStatusException(1004, result.statusCode,
                        decrypt_string.decrypt(new int[]{31031, 5, 13, 23, 69, 82, 68, 71, 88, 89, 68, 82, 23, 84, 88,
                                83, 82, 23, 82, 69, 69, 88, 69, 23, 13, 23}) + result.statusCode
                                + decrypt_string.decrypt(new int[]{59702, 22, 69, 83, 81, 91, 83, 88, 66, 11}) + range);
            }
        }

        // Only the first primary-URL response is recorded. It wakes execute, reports the
        // connection, and fixes every range end to the content length.
        if (identity.unique) {
            if (this.completeResult == null) {
                this.completeResult = result;
                synchronized (this.lock) {
                    this.lock.notify();
                }

                DownloadTaskControl control = this.listener;
                if (control != null) {
                    control.onConnected(identity.name, result.connection, range.getCurrentOffset());
                }

                long length = result.getContentLength();
                if (length > 0L) {
                    for (ChunkRange chunk : this.rangeList) {
                        // With a length of 1000, open ends (-1) and ends such as 1500 become 999,
                        // while an end of 499 stays.
                        if (chunk.getEnd() > 0L && chunk.getEnd() <= length - 1L) {
                            continue;
                        }
                        chunk.setEnd(length - 1L);
                    }
                }
            }
        } else {
            // Responses from other sources must agree with the first recorded response on length
            // and location, or code 1074 is thrown.
            this.checkFileConsistency(result);
            if (this.failedResult == null) {
                this.failedResult = result;
                // The first non-primary response supplies the total length when it is not yet
                // known, and it also wakes execute.
                if (this.downloadInfo.getTotalBytes() <= 0L) {
                    long length = result.getContentLength();
                    Logger2.d(decrypt_string.decrypt(new int[]{38933, 70, 112, 114,
                                    120, 112, 123, 97, 81, 124, 102, 101, 116, 97, 118, 125, 112, 103}),
                            decrypt_string.decrypt(new int[]{11504, 147, 152, 149, 147, 155, 163, 149, 151, 157, 149,
                                    158, 132, 184, 132, 132, 128, 162, 149, 131, 128, 159, 158, 131, 149, 202, 156, 149, 158,
                                    205}) + length + decrypt_string.decrypt(new int[]{45601, 13, 84, 83, 77, 28}) + identity.name);
                    this.downloadInfo.setTotalBytes(length);
                }

                synchronized (this.lock) {
                    this.lock.notify();
                }
            }
        }
    }

    /**
     * Computes the fraction of the remaining bytes a split should give this worker. For a worker
     * that has received nothing yet, worker 0 gets the configured fraction (or 1/count when it is
     * outside (0,1)), and every other worker shares the rest equally. For example, a fraction of
     * 0.4 with 3 workers gives 0.4 to worker 0 and 0.3 to each other worker. A worker with data
     * gets its share of all bytes received, such as 300/1200 = 0.25.
     */
    private float calcWeight(ProgressTracker tracker, TaskIdentity ti) {
        long received = tracker.getBytes();
        int count = this.segments.size();
        if (count <= 1) {
            // With one worker or none, the configured thread count is used as the divisor instead.
            count = this.config.getThreadCount();
        }

        float weight = 1.0F;
        if (received <= 0L) {
            float averageWeight = this.config.getFraction();
            if (averageWeight <= 0.0F || averageWeight >= 1.0F) {
                averageWeight = 1.0F / count;
            }

            if (tracker.index == 0) {
                return averageWeight;
            }
            if (count > 1) {
                weight = 1.0F - averageWeight;
                --count;
            }
        } else {
            long totalReceived = this.sumSegmentProgress();
            // When this worker holds all bytes received so far, the result falls through to an
            // equal 1/count share.
            if (totalReceived > received) {
                return (float) received / totalReceived;
            }
        }

        return weight / count;
    }

    /**
     * The worker's index is the current list size, and its future is stored on it so it can be
     * cancelled later.
     */
    private void startSegment(TaskIdentity ti) {
        ProgressTracker worker = new ProgressTracker(this.downloadInfo, this, this.monitor, ti, this.segments.size());
        this.segments.add(worker);
        worker.setFuture(Downloader2.getChunkExecutor().submit(worker));
    }

    @Override
    public void onSegmentStarted(ProgressTracker tracker) {
        if (this.logEnabled) {
            String msg = decrypt_string.decrypt(new int[]{3238, 201, 200, 244, 195, 199, 194, 195, 212, 244, 211, 200,
                    138, 134, 210, 206, 212, 195, 199, 194, 239, 200, 194, 195, 222, 134, 155, 134}) + tracker.index;
            Logger2.d(decrypt_string.decrypt(new int[]{9301, 6, 48, 50, 56, 48, 59, 33,
                    17, 60, 38, 37, 52, 33, 54, 61, 48, 39}), msg);
        }
    }

    @Override
    public ChunkRange nextRange(ProgressTracker tracker, TaskIdentity ti) {
        if (!this.paused && !this.cancelled) {
            synchronized (this) {
                ChunkRange range = this.findRange(tracker, ti);
                if (range != null) {
                    range.incrementRetryCount();
                    if (range.getRetryCount() > 1) {
                        return new ChunkRange(range);
                    }
                }

                return range;
            }
        }
        return null;
    }

    @Override
    public void onRangeRetry(ProgressTracker tracker, ChunkRange range) {
        synchronized (this) {
            range.decrementRetryCount();
        }
    }

    @Override
    public void onRangeComplete(ProgressTracker tracker, ChunkRange range, TaskIdentity identity, ResponseInfo result) throws BaseException, RestartException {
        synchronized (this) {
            if (this.paused || this.cancelled) {
                throw new CancelledException(decrypt_string.decrypt(new int[]{18647, 180, 184, 185, 185, 178, 180, 163, 178, 179}));
            }

            this.applyResult(tracker, range, identity, result);
            tracker.setBusy(false);
            if (this.totalBytes <= 0L) {
                if ((this.totalBytes = this.downloadInfo.getTotalBytes()) <= 0L) {
                    this.totalBytes = result.getContentLength();
                }

                this.dispatchSegments();
            } else if (this.config.isAllowed()) {
                this.dispatchSegments();
            }
        }
    }

    @Override
    public void releaseRange(ProgressTracker tracker, ChunkRange range) {
        synchronized (this) {
            if (range.reader == tracker) {
                Logger2.d(decrypt_string.decrypt(new int[]{65179, 200, 254, 252, 246, 254, 245, 239, 223, 242,
                                232, 235, 250, 239, 248, 243, 254, 233}),
                        decrypt_string.decrypt(new int[]{5548, 217, 194, 237, 220, 220, 192, 213, 255, 201,
                                203, 193, 201, 194, 216, 140}) + range);
                range.setConfirmedOffset(tracker.getCurrentOffset());
                range.reader = null;
                tracker.detach();
            }
        }
    }

    @Override
    public ChunkSink createSink(ProgressTracker tracker, ChunkRange range) throws BaseException {
        synchronized (this) {
            ChunkWriter writer = new ChunkWriter(this.downloadInfo, this.monitor, range);
            this.downloader.addChunk(writer);
            return writer.getNext();
        }
    }

    /**
     * Moves the tracker to another source. Returns false when selectUrl finds none, leaving the
     * tracker on its current URL.
     */
    private boolean assignUrl(ProgressTracker tracker) {
        synchronized (this) {
            TaskIdentity ti = this.selectUrl(tracker);
            if (ti == null) {
                return false;
            }
            return tracker.setUrl(ti);
        }
    }

    private int indexOfUrl(String url) {
        int size = this.urlList.size();

        for (int i = 0; i < size; ++i) {
            if (TextUtils.equals(this.urlList.get(i).name, url)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Skips the tracker's own source and sources marked running. In multi-thread mode, the first
     * eligible source with no tasks is preferred, and in single-thread mode it is the only
     * acceptable choice. Otherwise the first eligible source is returned, or null when there is
     * none.
     */
    private TaskIdentity selectUrl(ProgressTracker tracker) {
        TaskIdentity mostConn = null;
        TaskIdentity leastConn = null;
        for (TaskIdentity item : this.urlList) {
            if (item == tracker.identity || item.isRunning()) {
                continue;
            }

            if (mostConn == null) {
                mostConn = item;
            }

            if (item.taskCount() <= 0) {
                leastConn = item;
                break;
            }
        }

        if (this.config.isMultiThread()) {
            if (leastConn != null) {
                return leastConn;
            }

            if (this.config.isSingleThread()) {
                return null;
            }
        }

        return mostConn;
    }

    /**
     * Inserts after every element whose start is less than or equal to the target's. With starts
     * [0, 500, 900], a new range at 500 goes to index 2, so equal starts keep insertion order.
     * With modifyOwner set, the range's state is stamped with the list size before insertion.
     */
    private void insertSorted(List<ChunkRange> list, ChunkRange target, boolean modifyOwner) {
        long offset = target.getStart();
        int size = list.size();

        int i;
        for (i = 0; i < size && offset >= list.get(i).getStart(); ++i) {
        }

        list.add(i, target);
        if (modifyOwner) {
            target.setState(size);
        }
    }

    /**
     * Carves a new range off the tail of the range with the most unclaimed bytes, if that exceeds
     * the minimum split size. The slow range itself is not shortened here; assignRange trims it
     * when the new range is claimed. The variable maxSplit ends up holding the size of the new
     * range.
     */
    private ChunkRange splitRange(ProgressTracker tracker, TaskIdentity ti) {
        int rangeCount = this.rangeList.size();
        long largestRemaining = -1L;
        int largestIndex = -1;

        for (int index = 0; index < rangeCount; ++index) {
            long remaining = this.rangeSpeed(index, rangeCount);
            if (remaining > largestRemaining) {
                largestIndex = index;
                largestRemaining = remaining;
            }
        }

        long minSplit = this.config.getMinSplitSize();
        long maxSplit = this.config.getMaxFileSize();
        if (largestIndex >= 0 && largestRemaining > minSplit) {
            ChunkRange slowRange = this.rangeList.get(largestIndex);
            int mode;
            // With fewer ranges than workers, splitting by worker weight is forced. Otherwise the
            // configured mode applies, and any mode other than 1 or 2 halves the range.
            if (this.rangeList.size() < this.segments.size()) {
                mode = 2;
            } else {
                mode = this.config.getRetryCount();
            }

            String indexLabel = decrypt_string.decrypt(new int[]{59295, 179, 191, 235, 247, 237, 250, 254, 251, 214, 241, 251,
                    250, 231, 191, 162, 191});
            String ratioLabel = decrypt_string.decrypt(new int[]{46858, 38, 42, 120, 107, 126, 99, 101, 42, 55, 42});
            String sizeLabel = decrypt_string.decrypt(new int[]{1648, 92, 80, 19, 24, 25, 28, 20, 60, 21, 30, 23, 4, 24, 80,
                    77, 80});
            String remainingLabel = decrypt_string.decrypt(new int[]{16936, 4, 8, 69, 73, 80, 122, 77, 69, 73, 65, 70, 106, 81, 92,
                    77, 91, 8, 21, 8});
            String newRangeLabel = decrypt_string.decrypt(new int[]{42763, 39, 43, 104, 99, 98, 103, 111, 43, 54, 43});
            String sourceLabel = decrypt_string.decrypt(new int[]{13857, 78, 67, 85, 64, 72, 79, 114, 68, 70, 76, 68, 79, 85, 27,
                    1, 81, 64, 83, 68, 79, 85, 1, 28, 1});
            String tag = decrypt_string.decrypt(new int[]{46273, 146, 164, 166, 172, 164, 175, 181, 133, 168, 178, 177,
                    160, 181, 162, 169, 164, 179});
            // Mode 1 splits in proportion to this worker's speed against the owner's over the last
            // 4 s, falling back to their byte totals, and keeps 10% in reserve. For example, equal
            // speeds give 0.5 * 0.9 = 0.45 of the remainder.
            if (mode == 1) {
                ProgressTracker readTr = slowRange.reader;
                if (readTr != null) {
                    long now = System.currentTimeMillis();
                    long since = now - 4000L;
                    long otherSpeed = readTr.getSpeed(since, now);
                    long selfSpeed = tracker.getSpeed(since, now);
                    float rate;
                    if (otherSpeed > 0L && selfSpeed > 0L) {
                        rate = (float) selfSpeed / (otherSpeed + selfSpeed);
                    } else {
                        rate = -1.0F;
                    }

                    if (rate == -1.0F) {
                        long otherBytes = readTr.getBytes();
                        long selfBytes = tracker.getBytes();
                        if (otherBytes > 0L && selfBytes > 0L) {
                            rate = (float) selfBytes / (otherBytes + selfBytes);
                        }
                    }

                    // When neither speeds nor byte counts give a ratio, mode 1 falls through to an
                    // even split.
                    if (rate > 0.0F) {
                        float factor = rate * 0.9F;
                        long share = (long) (largestRemaining * factor);
                        if (share < minSplit) {
                            share = minSplit;
                        }

                        if (maxSplit <= 0L || share <= maxSplit) {
                            maxSplit = share;
                        }

                        // The size is clamped so each side keeps at least half the minimum split
                        // size. With 10 MB remaining and a 1 MB minimum, the new range holds
                        // between 0.5 MB and 9.5 MB.
                        long minShare = minSplit / 2L;
                        long maxShare = largestRemaining - minShare;
                        if (maxSplit > maxShare) {
                            maxSplit = maxShare;
                        } else if (maxSplit < minShare) {
                            maxSplit = minShare;
                        }

                        // The new range takes the tail: it starts remaining minus size bytes past
                        // the slow range's current offset and ends where that range ends.
                        ChunkRange range = new ChunkRange(slowRange.getCurrentOffset() + (largestRemaining - maxSplit), slowRange.getEnd());
                        Logger2.d(tag, sourceLabel + slowRange + newRangeLabel + range + remainingLabel + largestRemaining
                                + sizeLabel + maxSplit + ratioLabel + factor + indexLabel + tracker.index);
                        return range;
                    }
                }
            } else if (mode == 2) {
                // Mode 2 sizes the split as the worker's weight times the bytes still missing from
                // the whole file, then applies the same clamps as mode 1.
                long left = this.totalBytes - this.downloadInfo.getCurBytes();
                float weight = this.calcWeight(tracker, ti);
                long share = (long) (left * weight);
                if (share < minSplit) {
                    share = minSplit;
                }

                if (maxSplit <= 0L || share <= maxSplit) {
                    maxSplit = share;
                }

                long minShare = minSplit / 2L;
                long maxShare = largestRemaining - minShare;
                if (maxSplit > maxShare) {
                    maxSplit = maxShare;
                } else if (maxSplit < minShare) {
                    maxSplit = minShare;
                }

                ChunkRange range = new ChunkRange(slowRange.getCurrentOffset() + (largestRemaining - maxSplit), slowRange.getEnd());
                Logger2.d(tag, sourceLabel + slowRange + newRangeLabel + range + remainingLabel + largestRemaining
                        + sizeLabel + maxSplit + ratioLabel + weight + indexLabel + tracker.index);
                return range;
            }

            // Default split: the tail half of the unclaimed bytes.
            ChunkRange range = new ChunkRange(slowRange.getCurrentOffset() + largestRemaining / 2L, slowRange.getEnd());
            Logger2.d(tag, sourceLabel + slowRange + decrypt_string.decrypt(new int[]{5992, 68, 11, 0, 1, 4, 12, 72, 85, 72}) + range);
            return range;
        }
        return null;
    }

    @Override
    public void onSegmentError(ProgressTracker tracker, TaskIdentity ti, ChunkRange range, BaseException error, int retries, int maxRetries) {
        boolean retryable = DownloadUtils.isRetryable(error);
        int code = error.getErrorCode();
        if (code == 1047 || code == 1074 || code == 1055) {
            retryable = true;
        }

        if (retryable || retries >= maxRetries) {
            this.assignUrl(tracker);
        }
    }

    public void cancel() {
        Logger2.d(decrypt_string.decrypt(new int[]{36471, 36, 18, 16, 26, 18, 25, 3,
                51, 30, 4, 7, 22, 3, 20, 31, 18, 5}), decrypt_string.decrypt(new int[]{36666, 74, 91, 79, 73, 95, 11}));
        // The flag is set before taking the monitor, so loops that check it, such as
        // dispatchSegments and nextRange, stop even while a worker holds the lock.
        this.cancelled = true;
        synchronized (this) {
            for (ProgressTracker tracker : this.segments) {
                tracker.stop();
            }
        }
        this.downloader.cancel();
        this.monitor.close();
    }

    @Override
    public void onRangeFailed(ProgressTracker tracker, TaskIdentity ti, ChunkRange range, BaseException error) {
        synchronized (this) {
            Logger2.e(decrypt_string.decrypt(new int[]{49352, 155, 173, 175, 165, 173, 166, 188, 140, 161, 187, 184,
                            169, 188, 171, 160, 173, 186}),
                    decrypt_string.decrypt(new int[]{56946, 29, 28, 33, 23, 21, 31, 23, 28, 6, 52, 19, 27, 30, 23,
                            22, 72, 82, 1, 23, 21, 31, 23, 28, 6, 82, 79, 82}) + range
                            + decrypt_string.decrypt(new int[]{55435, 167, 171, 238, 171, 182, 171}) + error);
            tracker.setBusy(true);
            if (tracker.index == 0) {
                this.error = error;
            }

            if (this.allSegmentsDone()) {
                if (this.error == null) {
                    this.error = error;
                }

                this.allFailed = true;
                this.recordError(this.error);
            }
        }
    }

    /**
     * Feeds the download's current byte count into the speed calculator and lets each worker
     * sample its own progress at the same timestamp, so window speeds compare consistently.
     */
    private void notifyProgress(long now) {
        this.speedCalc.record(this.downloadInfo.getCurBytes(), now);
        for (ProgressTracker tracker : this.segments) {
            tracker.updateProgress(now);
        }
    }

    /**
     * Stores the error and shuts down the pool and every worker. The monitor is reentrant, so this
     * is also safe to call from onRangeFailed, which already holds it.
     */
    private void recordError(BaseException e) {
        Logger2.e(decrypt_string.decrypt(new int[]{57649, 98, 84, 86, 92, 84, 95, 69,
                        117, 88, 66, 65, 80, 69, 82, 89, 84, 67}),
                decrypt_string.decrypt(new int[]{2684, 19, 18, 57, 14, 14, 19, 14, 80, 92, 25, 92, 65, 92}) + e);
        this.error = e;
        this.monitor.close();
        synchronized (this) {
            for (ProgressTracker tracker : this.segments) {
                tracker.stop();
            }
        }
    }

    /**
     * Compares a response with the first recorded one, preferring completeResult. Length
     * mismatches only throw 1074 when both lengths are positive, and location mismatches only when
     * both values are non-empty and differ ignoring case. Other mismatches are just logged.
     */
    private void checkFileConsistency(ResponseInfo ref) throws BaseException {
        ResponseInfo setting = this.completeResult;
        if (setting == null) {
            setting = this.failedResult;
            if (setting == null) {
                return;
            }
        }

        long refLength = ref.getContentLength();
        long setLength = setting.getContentLength();
        String tag = decrypt_string.decrypt(new int[]{21612, 63, 9, 11, 1, 9, 2, 24, 40, 5, 31, 28, 13, 24, 15, 4, 9, 30});
        if (refLength != setLength) {
            String msg = decrypt_string.decrypt(new int[]{15047, 179, 168, 179, 166, 171, 231, 171, 162, 169, 231, 169,
                    168, 179, 231, 162, 182, 178, 166, 171, 180, 235, 171, 162, 169, 250}) + refLength
                    + decrypt_string.decrypt(new int[]{37738, 70, 25, 38, 15, 4, 87}) + setLength
                    + decrypt_string.decrypt(new int[]{25177, 117, 58, 54, 61, 60, 100}) + ref.statusCode
                    + decrypt_string.decrypt(new int[]{32849, 125, 34, 18, 62, 53, 52, 108}) + setting.statusCode
                    + decrypt_string.decrypt(new int[]{25527, 155, 197, 214, 217, 208, 210, 138}) + ref.getContentEncoding()
                    + decrypt_string.decrypt(new int[]{1571, 15, 80, 113, 66, 77, 68, 70, 3, 30, 3}) + setting.getContentEncoding()
                    + decrypt_string.decrypt(new int[]{21957, 233, 176, 183, 169, 229, 248, 229}) + ref.url
                    + decrypt_string.decrypt(new int[]{12786, 222, 129, 167, 128, 158, 207}) + setting.url;
            Logger2.e(tag, msg);
            if (refLength > 0L && setLength > 0L) {
                throw new BaseException(1074, msg);
            }
        }

        String refetag = ref.getLocation();
        String setetag = setting.getLocation();
        if (!TextUtils.equals(refetag, setetag)) {
            String msg = decrypt_string.decrypt(new int[]{17040, 245, 228, 241, 247, 176, 254, 255, 228, 176, 245,
                    225, 229, 241, 252, 227, 176, 231, 249, 228, 248, 176, 253, 241, 249, 254, 176, 229, 226, 252, 188,
                    176, 245, 228, 241, 247, 176, 173, 176}) + refetag
                    + decrypt_string.decrypt(new int[]{64094, 114, 126, 51, 63, 55, 48, 27, 42, 63, 57, 126, 99,
                    126}) + setetag;
            Logger2.e(tag, msg);
            if (!TextUtils.isEmpty(refetag) && !TextUtils.isEmpty(setetag) && !refetag.equalsIgnoreCase(setetag)) {
                throw new BaseException(1074, msg);
            }
        }
    }

    /**
     * Makes the tracker the owner of the range and fits the range between its neighbours in
     * rangeList. Failures use ServerResponseException codes: 1 if another owner holds it, 5 if
     * offsets differ, 2 if no list entry starts at the same place or a takeover is refused, 3 if
     * an earlier range has already passed its start, 4 if the earlier owner cannot be trimmed, and
     * 6 if the range ends up empty.
     */
    private void assignRange(ProgressTracker tracker, ChunkRange range) throws ServerResponseException {
        String parts = decrypt_string.decrypt(new int[]{43220, 181, 164, 164, 184, 173, 135, 177, 179, 185, 177, 186, 160,
                238, 244, 167, 160, 181, 166, 160, 244}) + range;
        String tag = decrypt_string.decrypt(new int[]{52133, 246, 192, 194, 200, 192, 203, 209, 225, 204, 214, 213, 196,
                209, 198, 205, 192, 215});
        Logger2.d(tag, parts);
        ProgressTracker reader = range.reader;
        String pre = decrypt_string.decrypt(new int[]{35707, 26, 11, 11, 23, 2, 40, 30, 28, 22, 30, 21, 15, 65, 91});
        // Repeated assignment to the same owner is a no-op.
        if (reader == tracker) {
            Logger2.d(tag, pre + tracker + decrypt_string.decrypt(new int[]{49937, 49, 120, 98, 49, 112, 125, 99, 116, 112, 117, 104,
                    49, 101, 121, 116, 49, 126, 102, 127, 116, 99, 49, 126, 119, 49}) + range);
            return;
        }
        if (range.reader != null) {
            Logger2.e(tag, pre + range + decrypt_string.decrypt(new int[]{21061, 101, 44, 54, 101, 36, 41, 55, 32, 36, 33, 60, 101,
                    45, 36, 54, 101, 36, 43, 101, 42, 50, 43, 32, 55, 127}) + range.reader);
            throw new ServerResponseException(1, decrypt_string.decrypt(new int[]{65530, 137, 159, 157, 151, 159, 148, 142, 218, 155, 150, 136, 159,
                    155, 158, 131, 218, 146, 155, 137, 218, 155, 148, 218, 149, 141, 148, 159, 136}));
        }

        if (tracker.getRangeOffset() != range.getCurrentOffset()) {
            throw new ServerResponseException(5, decrypt_string.decrypt(new int[]{2707, 242, 227, 227, 255, 234, 192, 246, 244, 254, 246, 253, 231}));
        }

        long start = range.getStart();
        int index = this.indexOfStart(start);
        if (index != -1) {
            ChunkRange existing = this.rangeList.get(index);
            if (existing != null) {
                // The range is a copy (from a second claim) of the list entry. It may replace that
                // entry if the entry has an owner-free remainder, or if the remainder is under 512
                // KiB, the new worker started over 1 s after the old one, and the old owner is
                // less than half the remainder ahead; the old owner is then cancelled.
                if (existing != range) {
                    boolean merge = false;
                    if (existing.getStart() == range.getStart()) {
                        long remaining = this.remainingBytes(existing);
                        if (remaining > 0L) {
                            ProgressTracker old = existing.reader;
                            if (old == null || remaining < 524288L && (tracker.startTime - old.startTime > 1000L && existing.getCurrentOffset() - range.getCurrentOffset() < remaining / 2L)) {
                                if (old != null) {
                                    Log.i(tag, decrypt_string.decrypt(new int[]{15343, 142, 159, 159, 131, 150,
                                            188, 138, 136, 130, 138, 129, 155, 163, 128, 140, 132, 138, 139, 213, 207,
                                            135, 142, 156, 207, 156, 142, 130, 138, 207, 156, 138, 136, 130, 138, 129,
                                            155, 195, 142, 129, 139, 207, 128, 152, 129, 138, 157, 207, 155, 128, 128,
                                            207, 156, 131, 128, 152, 195, 207, 156, 138, 136, 130, 138, 129, 155, 166,
                                            129, 163, 134, 156, 155, 207, 210, 207}) + existing);
                                    old.cancel(true);
                                } else {
                                    Log.i(tag, decrypt_string.decrypt(new int[]{10579, 50, 35, 35, 63, 42, 0, 54, 52, 62,
                                            54, 61, 39, 31, 60, 48, 56, 54, 55, 105, 115, 59, 50, 32, 115, 32, 50, 62,
                                            54, 115, 32, 54, 52, 62, 54, 61, 39, 115, 50, 61, 55, 115, 61, 60, 115, 60,
                                            36, 61, 54, 33, 127, 115, 32, 54, 52, 62, 54, 61, 39, 26, 61, 31, 58, 32,
                                            39, 115, 110, 115}) + existing);
                                }

                                // The copy inherits the entry's end and claim count before taking
                                // its slot in the list.
                                range.setEnd(existing.getEnd());
                                range.setRetryCount(existing.getRetryCount());
                                this.rangeList.set(index, range);
                                merge = true;
                            } else {
                                Log.i(tag, decrypt_string.decrypt(new int[]{15470, 15, 30, 30, 2, 23, 61, 11, 9, 3, 11, 0,
                                        26, 34, 1, 13, 5, 11, 10, 84, 78, 6, 15, 29, 78, 29, 15, 3, 11, 78, 29, 11, 9,
                                        3, 11, 0, 26, 66, 78, 12, 27, 26, 78, 1, 25, 0, 11, 28, 78, 7, 29, 78, 0, 1, 28,
                                        3, 15, 2, 66, 78, 15, 12, 1, 28, 26, 64, 78, 29, 11, 9, 3, 11, 0, 26, 39, 0, 34,
                                        7, 29, 26, 78, 83, 78}) + existing);
                            }
                        }
                    }

                    if (!merge) {
                        Logger2.e(tag, pre + range + decrypt_string.decrypt(new int[]{36152, 24, 86, 87, 76, 24, 93, 64, 81, 75,
                                76, 25, 24, 90, 77, 76, 24, 80, 89, 75, 24, 89, 86, 87, 76, 80, 93, 74, 24, 75, 89, 85,
                                93, 24, 75, 93, 95, 85, 93, 86, 76, 20, 24, 75, 93, 95, 85, 93, 86, 76, 113, 86, 116,
                                81, 75, 76, 24, 5, 24}) + existing);
                        throw new ServerResponseException(2, decrypt_string.decrypt(new int[]{19559, 20, 2, 0, 10, 2, 9, 19, 71, 9, 8, 19, 71, 2, 31,
                                14, 20, 19, 75, 71, 5, 18, 19, 71, 15, 6, 20, 71, 6, 9, 8, 19, 15, 2, 21, 71, 20, 6, 10,
                                2, 71, 20, 2, 0, 10, 2, 9, 19}));
                    }
                }

                long downloadedBytes = range.getDownloadedBytes();
                // Walks back over earlier ranges that reach into this start, whether open-ended or
                // overlapping. Ranges that end before the start are skipped and the walk
                // continues.
                for (int i = index - 1; i >= 0; --i) {
                    ChunkRange prev = this.rangeList.get(i);
                    long prevEnd = prev.getEnd();
                    if (prevEnd <= 0L || prevEnd >= start) {
                        // A fresh range whose start an earlier range has already passed would
                        // refetch bytes, so it is removed and rejected.
                        if (downloadedBytes <= 0L && prev.getCurrentOffset() > start) {
                            Logger2.e(tag, decrypt_string.decrypt(new int[]{29563, 26, 11, 11, 23, 2, 40, 30, 28, 22, 30, 21,
                                    15, 65, 11, 9, 30, 13, 92, 8, 91, 24, 14, 9, 9, 30, 21, 15, 91, 19, 26, 8, 91, 20,
                                    13, 30, 9, 91, 15, 19, 18, 8, 91, 8, 15, 26, 9, 15, 87, 91, 11, 9, 30, 13, 91, 70,
                                    91}) + prev + decrypt_string.decrypt(new int[]{57249, 141, 129, 210, 196, 198, 204,
                                    196, 207, 213, 129, 156, 129}) + range);
                            this.rangeList.remove(range);
                            throw new ServerResponseException(3, decrypt_string.decrypt(new int[]{34030, 158, 156, 139, 152, 206, 129, 152, 139, 156,
                                    157, 154, 139, 158}));
                        }

                        if (prev.reader != null) {
                            ProgressTracker prevReader = prev.reader;
                            long newEnd = start - 1L;
                            // An owned earlier range is shortened through its worker first, since
                            // that worker may already be fetching past the new boundary; the walk
                            // stops there.
                            if (!prevReader.trimEnd(newEnd)) {
                                Logger2.e(tag, decrypt_string.decrypt(new int[]{31015, 70, 87, 87, 75, 94, 116, 66, 64, 74, 66,
                                        73, 83, 29, 7, 70, 67, 77, 82, 84, 83, 116, 66, 64, 74, 66, 73, 83, 98, 73, 67,
                                        104, 65, 65, 84, 66, 83, 7, 65, 78, 75, 66, 67, 11, 7, 87, 85, 66, 81, 7, 26, 7})
                                        + prev);
                                throw new ServerResponseException(4, decrypt_string.decrypt(new int[]{28920, 136, 138, 157, 142, 216, 157, 150, 156,
                                        216, 153, 156, 146, 141, 139, 140, 216, 158, 153, 145, 148}));
                            }
                            prev.setEnd(newEnd);
                            Logger2.d(tag, decrypt_string.decrypt(new int[]{63250, 115, 98, 98, 126, 107, 65, 119, 117, 127,
                                    119, 124, 102, 40, 50, 115, 118, 120, 103, 97, 102, 65, 119, 117, 127, 119, 124,
                                    102, 87, 124, 118, 93, 116, 116, 97, 119, 102, 50, 97, 103, 113, 113, 119, 119, 118,
                                    62, 50, 98, 96, 119, 100, 50, 47, 50}) + prev);
                            break;
                        }

                        prev.setEnd(start - 1L);
                        Logger2.d(tag, decrypt_string.decrypt(new int[]{54353, 48, 33, 33, 61, 40, 2, 52, 54, 60, 52,
                                63, 37, 107, 113, 33, 35, 52, 39, 113, 34, 52, 37, 113, 52, 63, 53, 125, 113, 33, 35,
                                52, 39, 113, 108, 113}) + prev);
                        // An unowned range that has data marks where earlier bytes are already
                        // settled, so the walk stops. Empty ones are trimmed and the walk goes
                        // further back.
                        if (prev.getDownloadedBytes() > 0L) {
                            Log.d(tag, decrypt_string.decrypt(new int[]{9977, 152, 137, 137, 149, 128, 170, 156, 158, 148,
                                    156, 151, 141, 181, 150, 154, 146, 156, 157, 195, 136, 217, 155, 139, 156, 152, 146}));
                            break;
                        }
                    }
                }

                int size = this.rangeList.size();
                // Only the next range that has data or an owner bounds this one; untouched ranges
                // in between are skipped. The end is pulled to just before that range's start.
                for (int i = index + 1; i < size; ++i) {
                    ChunkRange next = this.rangeList.get(i);
                    if (next.getDownloadedBytes() <= 0L && next.reader == null) {
                        continue;
                    }
                    long rangeEnd = range.getEnd();
                    long nextStart = next.getStart();
                    if (rangeEnd <= 0L || rangeEnd >= nextStart) {
                        long newEnd = nextStart - 1L;
                        range.setEnd(newEnd);
                        Logger2.d(tag, decrypt_string.decrypt(new int[]{7991, 86, 71, 71, 91, 78, 100, 82, 80, 90, 82,
                                89, 67, 13, 23, 68, 82, 80, 90, 82, 89, 67, 23, 68, 82, 67, 23, 82, 89, 83, 13}) + newEnd
                                + decrypt_string.decrypt(new int[]{5450, 102, 106, 38, 43, 62, 47, 56, 106, 119,
                                106}) + next);
                    }

                    Log.d(tag, decrypt_string.decrypt(new int[]{38817, 192, 209, 209, 205, 216, 242, 196, 198, 204, 196,
                            207, 213, 237, 206, 194, 202, 196, 197, 155, 129, 195, 211, 196, 192, 202, 129, 147}));
                    break;
                }

                long finalEnd = range.getEnd();
                // A known end that lies before the start or the current offset leaves nothing to
                // fetch, so ownership is refused.
                if (finalEnd > 0L && (start > finalEnd || range.getCurrentOffset() > finalEnd)) {
                    throw new ServerResponseException(6, pre + range);
                }
                range.reader = tracker;
                Logger2.d(tag, decrypt_string.decrypt(new int[]{50419, 146, 131, 131, 159, 138, 160, 150, 148, 158,
                        150, 157, 135, 201, 211, 188, 184, 211}) + range);
                return;
            }
        }

        Logger2.e(tag, pre + range + decrypt_string.decrypt(new int[]{41500, 60, 114, 115, 104, 60, 121, 100, 117, 111, 104, 61,
                60, 111, 121, 123, 113, 121, 114, 104, 85, 114, 120, 121, 100, 60, 33, 60}) + index);
        throw new ServerResponseException(2, decrypt_string.decrypt(new int[]{44861, 78, 88, 90, 80, 88, 83, 73, 29, 83, 82, 73, 29, 88, 69, 84, 78,
                73}));
    }

    /**
     * Returns the bytes a range can still give before running into the next range, not a speed.
     * For example, offset 100 with 900 remaining and a next start at 600 gives min(900, 500) =
     * 500. An unknown remainder gives the gap, and the last range gives its own remainder, which
     * may be -1.
     */
    private long rangeSpeed(int rangeIndex, int rangeCount) {
        ChunkRange range = this.rangeList.get(rangeIndex);
        long remaining = this.remainingBytes(range);
        int nextIndex = rangeIndex + 1;
        ChunkRange next;
        if (nextIndex < rangeCount) {
            next = this.rangeList.get(nextIndex);
        } else {
            next = null;
        }

        if (next == null) {
            return remaining;
        }
        long gap = next.getStart() - range.getCurrentOffset();
        if (remaining == -1L) {
            return gap;
        }
        return Math.min(remaining, gap);
    }

    /**
     * An open-ended range reports -1. With a known total, it becomes total minus the current
     * offset; otherwise it stays -1, which callers treat as "no bytes left".
     */
    private long remainingBytes(ChunkRange range) {
        long remaining = range.getRemaining();
        if (remaining == -1L) {
            long total = this.totalBytes;
            if (total > 0L) {
                remaining = total - range.getCurrentOffset();
            }
        }

        return remaining;
    }

    /**
     * Relies on rangeList being sorted, stopping at the first larger start. Returns -1 if no range
     * starts exactly there.
     */
    private int indexOfStart(long start) {
        int size = this.rangeList.size();

        for (int idx = 0; idx < size; ++idx) {
            ChunkRange r = this.rangeList.get(idx);
            if (r.getStart() == start) {
                return idx;
            }

            if (r.getStart() > start) {
                break;
            }
        }

        return -1;
    }

    /**
     * Calls a worker slow when its bytes over [start, end] fall below minSpeed or below weight
     * times the per-worker share of all bytes in that window. Workers that have not started never
     * count as slow.
     */
    private boolean isSlow(ProgressTracker tracker, long start, long end, long minSpeed, double weight) {
        if (tracker.startTime > 0L) {
            long speedSumIn = this.speedCalc.getBytesBetween(start, end);
            int segCountIn = this.segments.size();
            long averageSpeedSumIn;
            if (segCountIn > 0) {
                averageSpeedSumIn = speedSumIn / segCountIn;
            } else {
                averageSpeedSumIn = speedSumIn;
            }
            long speedIn = tracker.getSpeed(start, end);
            if (speedIn < minSpeed || speedIn < averageSpeedSumIn * weight) {
                String msg = decrypt_string.decrypt(new int[]{51801, 48, 42, 29, 54, 46, 55, 53, 54, 56, 61, 10, 41, 60,
                        60, 61, 9, 54, 54, 43, 99, 121, 45, 54, 45, 56, 53, 10, 41, 60, 60, 61, 121, 100, 121}) + speedSumIn
                        + decrypt_string.decrypt(new int[]{734, 242, 254, 170, 182, 172, 187, 191, 186, 159, 168, 185,
                        141, 174, 187, 187, 186, 254, 227, 254}) + averageSpeedSumIn + decrypt_string.decrypt(new int[]{5631, 211, 223,
                        143, 144, 144, 141, 172, 143, 154, 154, 155, 223, 194, 223}) + minSpeed
                        + decrypt_string.decrypt(new int[]{39658, 198, 202, 153, 154, 143, 143, 142, 202, 215, 202})
                        + speedIn + decrypt_string.decrypt(new int[]{21394, 190, 230, 250, 224, 247, 243, 246, 219, 252, 246,
                        247, 234, 178, 175, 178}) + tracker.index;
                Log.i(decrypt_string.decrypt(new int[]{15070, 141, 187, 185, 179, 187, 176, 170, 154, 183, 173, 174,
                        191, 170, 189, 182, 187, 172}), msg);
                return true;
            }
        }
        return false;
    }

    /**
     * In modes 1 and 3, resolved addresses go right after the URL they came from, so they take
     * that URL's place in the priority order. Otherwise, or when the URL is no longer listed, they
     * are appended.
     */
    private void addUrls(String original, List<TaskIdentity> tasks) {
        if (this.logEnabled) {
            for (TaskIdentity ti : tasks) {
                String message = decrypt_string.decrypt(new int[]{19517, 92, 89, 89, 116, 77, 113, 84, 78, 73, 113, 82, 94,
                        86, 88, 89, 7, 29, 72, 79, 81, 111, 88, 94, 82, 79, 89, 29, 0, 29}) + ti;
                Log.i(decrypt_string.decrypt(new int[]{32070, 21, 35, 33, 43, 35, 40, 50, 2, 47, 53, 54, 39, 50, 37, 46,
                        35, 52}), message);
            }
        }

        int mode = this.config.getMaxRetry();
        if (mode == 1 || mode == 3) {
            int index = this.indexOfUrl(original);
            if (index >= 0 && index < this.urlList.size()) {
                this.urlList.addAll(index + 1, tasks);
                return;
            }
        }
        this.urlList.addAll(tasks);
    }

    public void pause() {
        Logger2.d(decrypt_string.decrypt(new int[]{11707, 232, 222, 220, 214, 222, 213,
                        207, 255, 210, 200, 203, 218, 207, 216, 211, 222, 201}),
                decrypt_string.decrypt(new int[]{16644, 103, 101, 106, 103, 97, 104}));
        // Same shutdown as cancel, but sets paused and pauses the writer instead of cancelling it.
        this.paused = true;
        synchronized (this) {
            for (ProgressTracker tracker : this.segments) {
                tracker.stop();
            }
        }

        this.downloader.pause();
        this.monitor.close();
    }

    /**
     * Builds one identity per non-empty address, groups them by parentPath in first-seen order,
     * and interleaves the groups. For example, groups A=[a1,a2] and B=[b1] give a1, b1, a2.
     * Returns null when no address is usable.
     */
    private List<TaskIdentity> resolveHosts(String selected, List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Map<String, LinkedList<TaskIdentity>> hostMap = new LinkedHashMap<>();
            int count = 0;

            for (InetAddress one : addresses) {
                if (one != null) {
                    String address = one.getHostAddress();
                    if (!TextUtils.isEmpty(address)) {
                        if (this.logEnabled) {
                            String msg = decrypt_string.decrypt(new int[]{10615, 24, 25, 51, 25, 4, 37, 18, 4, 24, 27, 1,
                                    18, 19, 77, 87, 30, 7, 87, 74, 87}) + address;
                            Log.i(decrypt_string.decrypt(new int[]{18551, 36, 18, 16, 26, 18, 25, 3, 51, 30, 4, 7, 22,
                                    3, 20, 31, 18, 5}), msg);
                        }

                        TaskIdentity ti = new TaskIdentity(selected, address);
                        LinkedList<TaskIdentity> siblingList = hostMap.get(ti.parentPath);
                        if (siblingList == null) {
                            siblingList = new LinkedList<>();
                            hostMap.put(ti.parentPath, siblingList);
                        }

                        siblingList.add(ti);
                        ++count;
                    }
                }
            }

            if (count > 0) {
                List<TaskIdentity> lists = new ArrayList<>();
                boolean addFlag;
                // Interleave addresses of the different hosts round-robin.
                do {
                    addFlag = false;
                    for (Map.Entry<String, LinkedList<TaskIdentity>> entry : hostMap.entrySet()) {
                        LinkedList<TaskIdentity> identities = entry.getValue();
                        if (identities != null && !identities.isEmpty()) {
                            lists.add(identities.pollFirst());
                            --count;
                            addFlag = true;
                        }
                    }
                } while (count > 0 && addFlag);

                return lists;
            }
        }

        return null;
    }
}
