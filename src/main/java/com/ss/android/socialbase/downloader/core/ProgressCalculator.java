/*
 * Totals downloaded and remaining bytes over a list of chunk ranges; an empty list gives 0 for
 * both.
 */
package com.ss.android.socialbase.downloader.core;

import java.util.List;

/**
 * Sums over a download's segment ranges.
 */
final class ProgressCalculator {
    private ProgressCalculator() {
    }

    static long sumDownloaded(List<ChunkRange> ranges) {
        long sum = 0;
        for (ChunkRange range : ranges) {
            sum += range.getDownloadedBytes();
        }
        return sum;
    }

    /**
     * Open-ended ranges count as nothing left.
     */
    static long sumRemaining(List<ChunkRange> ranges) {
        long sum = 0;
        for (ChunkRange range : ranges) {
            // Clamping keeps negatives out: remainders of 100 and -1 sum to 100.
            sum += Math.max(0, range.getRemaining());
        }
        return sum;
    }
}
