/*
 * Measures how long the main thread spends inside and between Looper messages, and keeps the slow
 * stretches as StackSample entries in a ring buffer that toJsonArray exports. start() installs
 * MainLooperMonitor and registers a MessageListener. Its onBegin and onEnd call onDispatch with
 * the millisecond time from MessageListener.sReportStarted, and onDispatch decides from blockStart
 * and lastTime whether to close a block through recordBlockTimed. In debug mode the constructor
 * also runs sampleTask every 300 ms on a DelayedExecutor. That task watches tickCount, which each
 * dispatch bumps, to detect a stalled main thread and stores its stack in a RecordPool.
 * SampleQueue and RecordPool reuse evicted objects instead of allocating new ones.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.CpuTimer;
import com.ralnevan.insight.runtime.DelayedExecutor;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockMonitor {
    /**
     * Created in start(); stays null until then.
     */
    private SampleQueue queue;
    /**
     * Text of the last message that finished, copied from currentStack in onEnd.
     */
    private String prevStack;
    /**
     * Text of the message now running, or the idle text that onEnd sets between messages.
     */
    private String currentStack;
    Observer callback;
    private MessageListener printerListener;
    /**
     * Messages ended since the last recorded block; onEnd increments it and recordBlockTimed
     * resets it to 0.
     */
    private int sampleCount = 0;
    /**
     * Written on the dispatching thread and read by sampleTask on the executor thread, hence
     * volatile.
     */
    private volatile int tickCount = 0;
    private int queueCapacity = 100;
    /**
     * start() overwrites this with 300 through resetThresholds.
     */
    private int sampleThresholdMs = 200;
    /**
     * sampleTask compares this against a count of unchanged 300 ms runs, not against milliseconds:
     * with 2, a stack is taken once two more stalled runs have passed since the last capture.
     */
    private static int jankThresholdMs = 2;
    /**
     * Start in ms of the window not yet recorded; -1 until the first dispatch.
     */
    private long blockStart = -1;
    private long lastTime = -1;
    private int mainTid = -1;
    /**
     * Main-thread CPU ms at the end of the last block recorded with CPU time; this is the baseline
     * for the next cpuDuration.
     */
    private long cpuStart = -1;
    private volatile boolean started = false;
    private boolean blockOpen = false;
    /**
     * True between a message's onBegin and onEnd, so sampleTask captures stacks only while a
     * message is running.
     */
    private volatile boolean sampling = false;
    private RecordPool pool;
    /**
     * Null unless debug was requested, in which case sampleTask and pool never run.
     */
    private final DelayedExecutor executor;
    /**
     * Read only in the constructor, so changing it later does not affect existing monitors.
     */
    public static boolean debugEnabled = false;

    public BlockMonitor(int capacity) {
        this(capacity, false);
    }

    public BlockMonitor(int capacity, boolean debug) {
        // Observer declares no methods, so this callback does nothing.
        callback = new Observer() {};
        if (debug || debugEnabled) {
            executor = new DelayedExecutor(decrypt_string.decrypt(new int[]{8567,27,24,24,7,18,5,40,26,24,25,30,3,24,5}));
            executor.start();
            pool = new RecordPool(300);
            // First run comes 300 ms after construction; sampleTask then reschedules itself.
            executor.postDelayed(sampleTask, 300);
        } else {
            executor = null;
        }
    }

    /**
     * Describes the message now in progress without pushing it to the queue: the duration runs
     * from the previous dispatch event, and the CPU time comes from CpuTimer for mainTid minus
     * cpuStart.
     */
    public StackSample createSample(long now) {
        StackSample sample = new StackSample();
        sample.text = currentStack;
        sample.prevStack = prevStack;
        sample.duration = now - lastTime;
        sample.cpuDuration = readCpuTime(mainTid) - cpuStart;
        sample.samples = sampleCount;
        return sample;
    }

    /**
     * Returns 0 before the thread id is known or when CpuTimer throws, so callers never see an
     * exception.
     */
    private static long readCpuTime(int tid) {
        if (tid < 0) {
            return 0;
        }
        try {
            return CpuTimer.threadTime(tid);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    // Fixed-size ring buffer of sample records; evicted records are reused.
    private static class RecordPool {
        /**
         * Grows by append until it reaches capacity, then is overwritten in place at cursor.
         */
        final List<SampleRecord> records;
        /**
         * The single most recently evicted record, already reset, which obtain hands out next.
         */
        SampleRecord cached;
        private int cursor = 0;
        final int capacity;

        public RecordPool(int cap) {
            capacity = cap;
            records = new ArrayList<>(cap);
        }

        /**
         * Once the pool is full, each release leaves one evicted record here and the next obtain
         * takes it, so steady-state sampling allocates nothing.
         */
        SampleRecord obtain() {
            SampleRecord record;
            if (cached != null) {
                record = cached;
                cached = null;
            } else {
                record = new SampleRecord();
            }
            return record;
        }

        void release(SampleRecord record) {
            if (records.size() < capacity) {
                records.add(record);
                cursor = records.size();
            } else {
                // With capacity 300, the 301st release finds cursor 300, wraps it to 0, replaces
                // the oldest record and leaves cursor at 1.
                cursor %= capacity;
                SampleRecord evicted = records.set(cursor, record);
                evicted.reset();
                cached = evicted;
                cursor++;
            }
        }
    }

    // Runs every 300 ms; captures the main thread's stack when the dispatch tick has not changed for a while.
    private Runnable sampleTask = new Runnable() {
        // Time at which tickCount was last seen to change.
        private long lastChange;
        // End time of the previous run; 0 until one run has finished, which blocks a capture on
        // the very first run.
        private long prevTime = 0;
        private int lastTick = -1;
        // Number of consecutive runs in which tickCount did not change.
        private int sameCount = 0;
        // Value of sameCount at the last capture, so stacks are taken again only after further
        // stalled runs.
        private int reportedCount = 0;

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            SampleRecord record = pool.obtain();
            // An unchanged tick means no message began or ended since the previous run.
            if (lastTick == tickCount) {
                sameCount++;
            } else {
                sameCount = 0;
                reportedCount = 0;
                lastChange = now;
            }
            lastTick = tickCount;
            // Example with a message stuck from t0: at t0+300 sameCount is 1; at t0+600 it is 2
            // but only 600 ms have passed; at t0+900 it is 3 and 900 > 700, so the stack is
            // captured and reportedCount becomes 3; the next capture comes at sameCount 5.
            if (sameCount > 0 &&
                    sameCount - reportedCount >= jankThresholdMs &&
                    prevTime != 0 &&
                    now - lastChange > 700L &&
                    sampling) {
                record.stack = Looper.getMainLooper().getThread().getStackTrace();
                reportedCount = sameCount;
            }
            record.sampling = sampling;
            // Lateness of this run against the 300 ms period: if the previous run ended at 1000
            // and this one starts at 1350, gap is 50.
            record.gap = now - prevTime - 300L;
            record.uptime = now;
            // Read after the stack capture so that cost includes the capture time.
            prevTime = SystemClock.uptimeMillis();
            record.cost = prevTime - now;
            record.tick = tickCount;
            // Rescheduled before the record is released, so the sampling period does not depend on
            // the pool bookkeeping.
            executor.postDelayed(sampleTask, 300L);
            pool.release(record);
        }
    };

    /**
     * Reshapes a message text using several marker strings from decrypt_string.decrypt. An empty
     * or null input returns a fixed string. Otherwise the text is split once to pick a trailing
     * suffix, then passes through conditional cuts and replacements, and the suffix is appended at
     * the end.
     */
    public static String normalizeStack(String raw) {
        String marker1 = decrypt_string.decrypt(new int[]{24405,124});
        String marker2 = decrypt_string.decrypt(new int[]{3769,153});
        String marker3 = decrypt_string.decrypt(new int[]{57064,168});
        if (TextUtils.isEmpty(raw)) {
            return decrypt_string.decrypt(new int[]{1319,82,73,76,73,72,80,73,7,74,66,84,84,70,64,66});
        }
        // Returned when a later step fails
        String fallback = raw;
        try {
            String temp;
            String[] parts = raw.split(decrypt_string.decrypt(new int[]{37246,68}));
            String filler = decrypt_string.decrypt(new int[]{41071});
            String suffix = filler;
            // The split must give exactly two parts to take a suffix; in any other case the filler
            // string is appended.
            if (parts.length == 2) {
                suffix = parts[1];
            }

            if (raw.contains(decrypt_string.decrypt(new int[]{50305,250}))) {
                if (raw.contains(decrypt_string.decrypt(new int[]{40961,124}))) {
                    // Reassigns fallback, so an exception after this point returns this prefix
                    // instead of raw.
                    fallback = raw.split(decrypt_string.decrypt(new int[]{21944,228,195}))[0];
                    temp = fallback +
                            raw.split(decrypt_string.decrypt(new int[]{29299,47,14}))[1];
                } else {
                    temp = raw;
                }
            } else {
                temp = raw;
            }

            if (temp.contains(marker3)) {
                String[] split = temp.split(marker3);
                // Keeps only the part before marker3; if the split yields a single part the text
                // is left unchanged.
                temp = split.length > 1 ? split[0] : temp;
            }

            if (temp.contains(decrypt_string.decrypt(new int[]{9056,72})) && temp.contains(marker1) && !temp.endsWith(decrypt_string.decrypt(new int[]{28127,255,177,170,179,179}))) {
                String[] split = temp.split(decrypt_string.decrypt(new int[]{63762,78,58}));
                temp = split.length > 1 ? split[1] : temp;
                temp = temp.replace(marker1, filler);
            }

            if (temp.startsWith(marker2)) {
                temp = temp.replace(marker2, filler);
            }

            // The suffix is appended after every rewrite, so it survives the cuts above.
            return temp + suffix;
        } catch (Throwable t) {
            return fallback;
        }
    }

    private void recordBlock(int type, long now, String stack) {
        recordBlockTimed(type, now, stack, true);
    }

    /**
     * Fills a pooled sample for the window from blockStart to now and pushes it. With
     * includeCpuTime, CPU ms since cpuStart are stored and cpuStart moves forward; without it, -1
     * is stored and cpuStart stays, so that CPU time is counted in the next timed block. Example:
     * blockStart 1000 and now 1450 give a duration of 450.
     */
    private void recordBlockTimed(int type, long now, String stack, boolean includeCpuTime) {
        blockOpen = true;
        StackSample sample = queue.obtain(type);
        sample.duration = now - blockStart;
        if (includeCpuTime) {
            long currentCpuTime = SystemClock.currentThreadTimeMillis();
            sample.cpuDuration = currentCpuTime - cpuStart;
            cpuStart = currentCpuTime;
        } else {
            sample.cpuDuration = -1L;
        }
        sample.samples = sampleCount;
        sample.text = stack;
        sample.prevStack = prevStack;
        sample.start = blockStart;
        sample.end = now;
        sample.lastTime = lastTime;
        queue.push(sample);
        // Resetting the count and moving blockStart to now makes consecutive blocks share their
        // boundaries with no gap.
        sampleCount = 0;
        blockStart = now;
    }

    private void onDispatch(boolean isStart, long now) {
        // The mask keeps the tick in 0..65535, so 65535 wraps to 0; sampleTask only checks whether
        // it changed.
        tickCount = (tickCount + 1) & 0xFFFF;
        blockOpen = false;
        if (blockStart < 0) {
            blockStart = now;
        }
        if (lastTime < 0) {
            lastTime = now;
        }
        // The first dispatch fixes the thread id and the CPU baseline from the calling thread,
        // which is the main looper thread when called through its message logging.
        if (mainTid < 0) {
            mainTid = android.os.Process.myTid();
            cpuStart = SystemClock.currentThreadTimeMillis();
        }
        // Example with threshold 300: blockStart 1000, lastTime 1250, now 1350 gives a 350 ms
        // window but only a 100 ms gap, so a kind 9 block is recorded. If lastTime were 1010, the
        // 340 ms gap would select the begin or end branch instead.
        if (now - blockStart > sampleThresholdMs) {
            if (now - lastTime > sampleThresholdMs) {
                // A begin after a long gap means the thread was idle; earlier finished messages,
                // if any, are first closed as their own kind 9 block ending at lastTime.
                if (isStart) {
                    if (sampleCount == 0) {
                        recordBlock(1,
                                now,
                                decrypt_string.decrypt(new int[]{27905,111,110,33,108,100,114,114,96,102,100,33,115,116,111,111,104,111,102}));
                    } else {
                        recordBlockTimed(9, lastTime, prevStack, true);
                        recordBlockTimed(1,
                                now,
                                decrypt_string.decrypt(new int[]{27905,111,110,33,108,100,114,114,96,102,100,33,115,116,111,111,104,111,102}),
                                false);
                    }
                } else if (sampleCount == 1) {
                    recordBlock(8, now, currentStack);
                } else {
                    // Splits the window: earlier messages up to lastTime, then this long message
                    // up to now.
                    recordBlockTimed(9, lastTime, prevStack, false);
                    recordBlockTimed(8, now, currentStack, true);
                }
            } else {
                recordBlock(9, now, currentStack);
            }
        }
        // Updated after every event, so the next gap measures time since this begin or end.
        lastTime = now;
    }

    private void resetThresholds() {
        queueCapacity = 100;
        sampleThresholdMs = 300;
    }

    /**
     * Repeated calls do nothing. The queue is built before the listener is registered, so
     * onDispatch never sees a null queue.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        resetThresholds();
        queue = new SampleQueue(queueCapacity);
        printerListener = new MessageListener() {
            @Override
            public void onBegin(String msg) {
                sampling = true;
                currentStack = msg;
                super.onBegin(msg);
                // MainLooperMonitor.dispatch sets this static time, in ms, before calling
                // listeners.
                long start = sReportStarted;
                onDispatch(true, start);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onEnd(String msg) {
                super.onEnd(msg);
                // The count is raised before onDispatch so that the current message counts in the
                // decision there.
                sampleCount++;
                onDispatch(false, sReportStarted);
                // These are updated after onDispatch so that the block recorded for this message
                // uses its own text, not the idle text.
                prevStack = currentStack;
                currentStack = decrypt_string.decrypt(new int[]{16146,124,125,50,127,119,97,97,115,117,119,50,96,103,124,124,123,124,117});
                sampling = false;
            }
        };
        // Both calls are idempotent. PrinterHook adds the printer only when the next begin line
        // arrives.
        MainLooperMonitor.install();
        MainLooperMonitor.addListener(printerListener);
        EventSampler.init(EventSampler.config());
    }

    void startSampling() {
        start();
    }

    /**
     * Walks the queue oldest first, skips nulls, and numbers entries from 1. Any failure returns
     * the entries gathered so far.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            List<StackSample> samples = queue.snapshot();
            if (samples == null) {
                return array;
            }
            int index = 0;
            for (StackSample sample : samples) {
                if (sample == null) {
                    continue;
                }
                index++;
                JSONObject json = sample.toJson();
                array.put(json.put(decrypt_string.decrypt(new int[]{4485,236,225}), index));
            }
            return array;
        } catch (Throwable e) {
            return array;
        }
    }

    public interface Observer {
    }

    // Fixed-size ring buffer of samples; evicted samples are reused.
    private static class SampleQueue {
        int cursor;
        int capacity;
        StackSample spare;
        List<StackSample> items = new ArrayList<>();

        SampleQueue(int cap) {
            capacity = cap;
        }

        /**
         * When the queue is full, the oldest item sits at cursor: with capacity 100 and cursor 3,
         * the copy is items 3..99 followed by 0..2. Right after filling, cursor equals capacity,
         * so only the second loop runs.
         */
        List<StackSample> snapshot() {
            List<StackSample> copy = new ArrayList<>();
            if (items.size() == capacity) {
                for (int i = cursor; i < items.size(); i++) {
                    copy.add(items.get(i));
                }
                for (int i2 = 0; i2 < cursor; i2++) {
                    copy.add(items.get(i2));
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    copy.add(items.get(i));
                }
            }
            return copy;
        }

        /**
         * Same overwrite scheme as RecordPool.release; the evicted sample is reset and kept as
         * spare for obtain.
         */
        void push(StackSample sample) {
            if (items.size() < capacity) {
                items.add(sample);
                cursor = items.size();
            } else {
                cursor %= capacity;
                StackSample removed = items.set(cursor, sample);
                removed.reset();
                spare = removed;
                cursor++;
            }
        }

        /**
         * Reuses the spare left by push when there is one; the caller must fill every other field.
         */
        StackSample obtain(int type) {
            StackSample sample;
            if (spare != null) {
                sample = spare;
                sample.kind = type;
                spare = null;
            } else {
                sample = new StackSample();
                sample.kind = type;
            }
            return sample;
        }
    }

    public static class StackSample {
        int kind;
        public String prevStack;
        String currentStack;
        public long start;
        long end;
        long lastTime;
        long duration;
        int samples;
        long cpuDuration;
        String text;
        FrameTimes frames;

        /**
         * Keys are strings from decrypt_string.decrypt. samples is written under two keys, along
         * with end minus lastTime. On a JSONException the partly filled object is still returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{57236,249,231,243}), normalizeStack(text));
                json.put(decrypt_string.decrypt(new int[]{38997,54,37,32,17,32,39,52,33,60,58,59}), cpuDuration);
                json.put(decrypt_string.decrypt(new int[]{26395,127,110,105,122,111,114,116,117}), duration);
                json.put(decrypt_string.decrypt(new int[]{36871,115,126,119,98}), kind);
                json.put(decrypt_string.decrypt(new int[]{57718,21,25,3,24,2}), samples);
                json.put(decrypt_string.decrypt(new int[]{18729,68,76,90,90,72,78,76,106,70,92,71,93}), samples);
                json.put(decrypt_string.decrypt(new int[]{25206,26,23,5,2,50,3,4,23,2,31,25,24}), end - lastTime);
                json.put(decrypt_string.decrypt(new int[]{22737,162,165,176,163,165}), start);
                json.put(decrypt_string.decrypt(new int[]{19281,52,63,53}), end);
                fillExtras(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * currentStack is written under two keys. Frame timings, included only when frames is set,
         * are converted from ns to ms by dividing by 1000000 and reported as successive
         * differences.
         */
        private void fillExtras(JSONObject json) throws JSONException {
            json.put(decrypt_string.decrypt(new int[]{52808,42,36,39,43,35,23,61,61,33,44}), currentStack);
            json.put(decrypt_string.decrypt(new int[]{18616,203,218,212,215,219,211,231,205,205,209,220}), currentStack);
            json.put(decrypt_string.decrypt(new int[]{1835,73,78,71,68,69,76,116,77,89,74,70,78}), frames != null);
            if (frames != null) {
                json.put(decrypt_string.decrypt(new int[]{31756,122,127,117,98,111,72,105,96,109,117,88,101,97,105}), lastTime - frames.firstNanos / 1000000L);
                json.put(decrypt_string.decrypt(new int[]{46193,21,30,55,3,16,28,20,37,24,28,20}), frames.secondNanos / 1000000L - lastTime);
                json.put(decrypt_string.decrypt(new int[]{40434,155,156,130,135,134,186,147,156,150,158,155,156,149,166,155,159,151}), frames.thirdNanos / 1000000L - frames.secondNanos / 1000000L);
                json.put(decrypt_string.decrypt(new int[]{4336,145,158,153,157,145,132,153,159,158, 131,164,153, 157,149}), frames.fourthNanos / 1000000L - frames.thirdNanos / 1000000L);
                json.put(decrypt_string.decrypt(new int[]{10906,234,255,232,252,245,232,247,206,232,251,236,255,232,233,251,246,233,206,243,247, 255}), frames.lastNanos / 1000000L - frames.fourthNanos / 1000000L);
                json.put(decrypt_string.decrypt(new int[]{52890,254,232,251,237,206, 243,247,255}), end - frames.lastNanos / 1000000L);
            }
        }

        /**
         * start, end, lastTime and cpuDuration are left as they are; recordBlockTimed overwrites
         * them on reuse.
         */
        void reset() {
            kind = -1;
            samples = -1;
            duration = -1;
            text = null;
            currentStack = null;
            frames = null;
            prevStack = null;
        }
    }

    // Timestamps in nanoseconds
    public static class FrameTimes {
        long firstNanos;
        long secondNanos;
        long thirdNanos;
        long fourthNanos;
        long lastNanos;
    }

    private static class SampleRecord {
        long gap;
        long uptime;
        long cost;
        int tick;
        StackTraceElement[] stack;
        boolean sampling;

        /**
         * sampling is not reset because sampleTask sets it on every run.
         */
        void reset() {
            uptime = -1;
            cost = -1;
            gap = -1;
            tick = -1;
            stack = null;
        }
    }
}
