/*
 * Gives the wait before each retry from a list of intervals parsed once from a string. The retry
 * number selects an entry, clamped to the first and last entries, and the total retry count is
 * ignored.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;

public class RetryDelayTable implements RetryDelayCalculator {
    private final long [] intervals;

    public RetryDelayTable(String ti) {
        intervals = parseIntervals(ti);
    }

    /**
     * Example with intervals {1000, 3000, 5000}: tryCount 1 uses index 0 and gives 1000. tryCount
     * 0 is clamped to index 0 and also gives 1000. tryCount 7 is clamped to index 2 and gives
     * 5000. With no intervals the delay is 0.
     */
    @Override
    public long getDelay(int tryCount /**1,2,3..begin*/, int totalTryCount) {
        if (intervals != null && intervals.length > 0) {
            int i = tryCount - 1;
            if (i < 0) {
                i = 0;
            }
            if (i > intervals.length - 1) {
                i = intervals.length - 1;
            }
            return intervals[i];
        }
        return 0;
    }


    /**
     * Returns null for an empty string, for a split with no parts, or for any part that is not a
     * valid long. A single bad entry therefore turns every delay into 0.
     */
    private long[] parseIntervals(String t) {
        //解析数组

        if (TextUtils.isEmpty(t)) {
            return null;
        }

        String regex = decrypt_string.decrypt(new int[]{26696, 100});
        try {
            String[] split = t.split(regex);
            if (split.length == 0) {
                return null;
            }
            long [] result = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                result[i] = Long.parseLong(split[i]);
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
