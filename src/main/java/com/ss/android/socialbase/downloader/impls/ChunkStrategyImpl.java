package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;

/**
 * The default split: one segment for each started 5 MB, at most four; a download of unknown
 * length is not split.
 */
public class ChunkStrategyImpl implements ChunkStrategy {
    private static final long SEGMENT_BYTES = 5L * 1024 * 1024;
    private static final int MAX_SEGMENTS = 4;

    @Override
    public int getChunkCount(long totalBytes) {
        if (totalBytes <= 0) {
            return 1;
        }
        return (int) Math.min(MAX_SEGMENTS, (totalBytes + SEGMENT_BYTES - 1) / SEGMENT_BYTES);
    }
}
