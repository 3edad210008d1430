package com.ss.android.socialbase.downloader.core;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RestartException;
import com.ss.android.socialbase.downloader.model.ResponseInfo;

/**
 * What a ProgressTracker asks of and tells its SegmentDownloader: the next range to read, its
 * claim on it, the response for it, where its bytes go, and how the range ended.
 */
public interface SegmentEventListener {
    void onSegmentStarted(ProgressTracker tracker);

    ChunkRange nextRange(ProgressTracker tracker, TaskIdentity identity);

    void onAssignRange(ProgressTracker tracker, ChunkRange range) throws BaseException;

    void onRangeComplete(ProgressTracker tracker, ChunkRange range, TaskIdentity identity, ResponseInfo result)
            throws BaseException, RestartException;

    ChunkSink createSink(ProgressTracker tracker, ChunkRange range) throws BaseException;

    void releaseRange(ProgressTracker tracker, ChunkRange range);

    void onRangeRetry(ProgressTracker tracker, ChunkRange range);

    void onSegmentError(ProgressTracker tracker, TaskIdentity identity, ChunkRange range, BaseException error,
                        int retries, int maxRetries);

    void onRangeFailed(ProgressTracker tracker, TaskIdentity identity, ChunkRange range, BaseException error);

    void onSegmentFinished(ProgressTracker tracker);
}
