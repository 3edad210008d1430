/*
 * Tracks one byte range of a download: a fixed start, an inclusive end that is -1 when open-ended,
 * a write offset advanced as bytes are stored, and a confirmed offset. getCurrentOffset reports
 * progress as the larger of the confirmed offset and the offset of an attached ProgressTracker;
 * getRemaining and toString build on it. A range can be copied, written to and rebuilt from a JSON
 * object with three keys, and listed as text in start order. offset is an AtomicLong, and
 * confirmedOffset and reader are volatile, so they can be read across threads.
 */
package com.ss.android.socialbase.downloader.core;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChunkRange {

    private final AtomicLong offset = new AtomicLong();
    private final long start;
    /**
     * Raised only by setConfirmedOffset, and only to values at or past offset.
     */
    private volatile long confirmedOffset;
    private long end;
    /**
     * Optional live progress source; when it is set and ahead of confirmedOffset, its value wins
     * in getCurrentOffset.
     */
    volatile ProgressTracker reader;
    private int state;

    private JSONObject json;

    int retryCount = 0;

    public ChunkRange(long start, long end) {
        this.start = start;
        this.offset.set(start);
        this.confirmedOffset = start;
        // An end before start marks the range as open-ended: ChunkRange(100, 50) has end -1, and
        // getRemaining then returns -1.
        if (end >= start) {
            this.end = end;
        } else {
            this.end = -1;
        }
    }

    public int getState() {
        return this.state;
    }

    public long getCurrentOffset() {
        ProgressTracker r = this.reader;
        if (r != null) {
            // The volatile field is read once into a local, so a concurrent reset to null cannot
            // fail between the check and the use.
            long readerOffset = r.getDownloadOffset();
            if (readerOffset > this.confirmedOffset) {
                return readerOffset;
            }
        }
        return this.confirmedOffset;
    }

    public long getStart() {
        return this.start;
    }

    int getRetryCount() {
        return this.retryCount;
    }

    void decrementRetryCount() {
        this.retryCount--;
    }

    public long getDownloadedBytes() {
        // Counts bytes added by addOffset or placed by setOffset, not the reader's progress.
        return this.offset.get() - this.start;
    }

    public long getEnd() {
        return this.end;
    }

    void incrementRetryCount() {
        this.retryCount++;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{39444, 71, 113, 115, 121, 113, 122, 96, 111, 103, 96, 117, 102, 96, 91, 114, 114, 103, 113, 96, 41}));
        sb.append(this.start);
        sb.append(decrypt_string.decrypt(new int[]{62000, 28, 57, 16, 83, 69, 66, 66, 85, 94, 68, 127, 86, 86, 67, 85, 68, 13}));
        sb.append(this.offset);
        sb.append(decrypt_string.decrypt(new int[]{19403, 231, 194, 235, 168, 190, 185, 185, 174, 165, 191, 132, 173, 173, 184, 174, 191, 153, 174, 170, 175, 246}));
        sb.append(this.getCurrentOffset());
        sb.append(decrypt_string.decrypt(new int[]{38731, 103, 66, 107, 46, 37, 47, 4, 45, 45, 56, 46, 63, 118}));
        sb.append(this.end);
        sb.append('}');
        return sb.toString();
    }

    public long getCappedOffset() {
        long off = this.offset.get();
        long e = this.end;
        // Clamps to one past the inclusive end: with end 99 and offset 120 the result is 100. An
        // end of 0 or -1 turns the cap off.
        if (e > 0 && off > e + 1) {
            return e + 1;
        }
        return off;
    }

    public long getRemaining() {
        if (this.end >= this.start) {
            // end is inclusive, so start 0 and end 99 at current offset 40 leave 60 bytes.
            return this.end - this.getCurrentOffset() + 1;
        }
        return -1;
    }

    public JSONObject toJson() throws JSONException {
        // The same JSONObject is reused and overwritten on each call, so a caller holding an
        // earlier result sees it change.
        if (this.json == null) {
            this.json = new JSONObject();
        }

        JSONObject json = this.json;

        long start = this.getStart();
        json.put(decrypt_string.decrypt(new int[]{36439, 36, 35}), start);
        // Stores the capped write offset rather than getCurrentOffset, so the reader's progress is
        // not saved here.
        long offset = this.getCappedOffset();
        json.put(decrypt_string.decrypt(new int[]{36411, 88, 78}), offset);
        long end = this.getEnd();
        json.put(decrypt_string.decrypt(new int[]{2310, 99, 104}), end);

        return json;
    }

    void setEnd(long end) {
        // Values below start are rejected with a warning, except -1, which marks the range as
        // open-ended again.
        if (end >= this.start) {
            this.end = end;
        } else {
            StringBuilder msg = new StringBuilder();
            msg.append(decrypt_string.decrypt(new int[]{29142, 165, 179, 162, 147, 184, 178, 153, 176, 176, 165, 179, 162, 236, 246, 179, 184, 178, 153, 176, 176, 165, 179, 162, 246, 235, 246}));
            msg.append(end);
            msg.append(decrypt_string.decrypt(new int[]{24352, 12, 0, 83, 69, 71, 77, 69, 78, 84, 0, 29, 0}));
            msg.append(this);
            String logMsg = msg.toString();

            String tag = decrypt_string.decrypt(new int[]{62524, 111, 89, 91, 81, 89, 82, 72});
            Log.w(tag, logMsg);

            if (end == -1) {
                this.end = end;
            }
        }
    }

    public void setOffset(long offset) {
        long start = this.start;
        // Clamps the offset into start..end+1: with start 10 and end 19, setOffset(5) stores 10
        // and setOffset(30) stores 20.
        if (offset < start) {
            offset = start;
        }

        long e = this.end;
        if (e > 0 && offset > e + 1) {
            offset = e + 1;
        }

        this.offset.set(offset);
    }

    public void setConfirmedOffset(long offset) {
        // Keeps the confirmed offset from falling behind the write offset; lower values are
        // ignored.
        if (offset >= this.offset.get()) {
            this.confirmedOffset = offset;
        }
    }

    void addOffset(long offset) {
        this.offset.addAndGet(offset);
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void setState(int state) {
        this.state = state;
    }

    public static String serializeSegments(List<ChunkRange> segments) {
        if (segments != null && !segments.isEmpty()) {
            // Sorts the caller's list in place by start before printing it.
            Collections.sort(segments, new Comparator<ChunkRange>() {
                @Override
                public int compare(ChunkRange a, ChunkRange b) {
                    return (int) (a.getStart() - b.getStart());
                }
            });

            StringBuilder json = new StringBuilder();
            for (ChunkRange segment : segments) {
                json.append(segment);
                json.append(decrypt_string.decrypt(new int[]{22687, 146, 149}));
            }
            return json.toString();
        }
        // Returns null, not an empty string, for a null or empty list.
        return null;
    }

    /**
     * Copies start, end, offset and state. confirmedOffset is reset to the copied offset, and
     * reader and retryCount keep their defaults.
     */
    public ChunkRange(ChunkRange other) {
        this.start = other.start;
        this.end = other.end;
        this.offset.set(other.offset.get());
        this.confirmedOffset = this.offset.get();
        this.state = other.state;
    }

    public ChunkRange(JSONObject json) {
        // Keys missing from the JSON read as 0. setEnd and setOffset apply their usual checks, and
        // the confirmed offset starts at the capped offset.
        this.start = json.optLong(decrypt_string.decrypt(new int[]{36439, 36, 35}));
        this.setEnd(json.optLong(decrypt_string.decrypt(new int[]{2310, 99, 104})));
        this.setOffset(json.optLong(decrypt_string.decrypt(new int[]{36411, 88, 78})));
        this.setConfirmedOffset(this.getCappedOffset());
    }
}
