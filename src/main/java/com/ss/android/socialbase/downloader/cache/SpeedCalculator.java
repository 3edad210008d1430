package com.ss.android.socialbase.downloader.cache;

import java.util.LinkedList;

/**
 * Keeps the running byte count of a download over time, so the bytes received between two
 * moments can be asked for. Samples older than a minute are dropped.
 */
public class SpeedCalculator {
    private static final long KEEP_MS = 60000L;
    private final LinkedList<long[]> samples = new LinkedList<>();

    public synchronized void record(long totalBytes, long timeMs) {
        samples.addLast(new long[]{timeMs, totalBytes});
        while (samples.size() > 1 && samples.getFirst()[0] < timeMs - KEEP_MS) {
            samples.removeFirst();
        }
    }

    private long totalAt(long timeMs) {
        long at = samples.getFirst()[1];
        for (long[] sample : samples) {
            if (sample[0] > timeMs) {
                break;
            }
            at = sample[1];
        }
        return at;
    }

    public synchronized long getBytesBetween(long fromMs, long toMs) {
        return samples.isEmpty() ? 0 : Math.max(0, totalAt(toMs) - totalAt(fromMs));
    }
}
