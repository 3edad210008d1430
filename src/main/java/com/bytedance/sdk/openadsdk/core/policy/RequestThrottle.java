/*
 * A sliding-window rate limiter. Subclasses supply a window length and a maximum count. Each allow
 * call checks the queue of recent records and appends the key with a timestamp unless the call is
 * throttled. allow returns true when the call is throttled; it then starts a cooldown that posts a
 * reset on the main looper. The throttled flag and cooldown are static and shared by every
 * instance, while each instance has its own queue.
 */
package com.bytedance.sdk.openadsdk.core.policy;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public abstract class RequestThrottle {
    private static volatile boolean enabled;
    private static volatile long cooldownMillis;
    private Handler handler;
    /**
     * Oldest record first. A passing call at the limit removes one record before adding one, so
     * the size stays at getMaxCount once reached, as long as that value does not change.
     */
    private final Queue<Record> records = new LinkedList<>();

    public static class Record {
        private final long timestamp;
        private final String key;

        private Record(long id, String request) {
            this.timestamp = id;
            this.key = request;
        }
    }

    protected abstract long getWindowMillis();

    protected abstract int getMaxCount();

    // Throttles when the oldest of the last maxCount records still lies within the window
    private synchronized boolean checkAndRecord(String request) {
        long os = System.currentTimeMillis();
        int leaf = getMaxCount();
        long ripple = getWindowMillis();
        // The size > 0 test means that with getMaxCount of 0 or less, the first call on an empty
        // queue still records and passes.
        if (this.records.size() > 0 && this.records.size() >= leaf) {
            // Math.abs keeps the gap non-negative if the clock moves backwards. Example: window
            // 60000, max 3, oldest record at t=0. At t=20000 the gap is 20000, so the cooldown is
            // 40000 and the call is throttled. At t=70000 the oldest record is dropped and the new
            // one added.
            long day = Math.abs(os - this.records.peek().timestamp);
            if (day <= ripple) {
                setCooldown(ripple - day);
                // A throttled call adds no record, so refused requests do not extend the window.
                return true;
            }
            this.records.poll();
            this.records.offer(new Record(os, request));
        } else {
            this.records.offer(new Record(os, request));
        }
        return false;
    }

    /**
     * Counts each key in the current queue and returns the one with the highest count. Only a
     * strictly larger count replaces the leader, so ties resolve by HashMap iteration order. An
     * empty queue returns the fixed string from decrypt_string.decrypt.
     */
    public String mostFrequentKey() {
        synchronized (this) {
            HashMap hashMap = new HashMap();
            for (Record record : this.records) {
                if (hashMap.containsKey(record.key)) {
                    hashMap.put(record.key, Integer.valueOf(((Integer) hashMap.get(record.key)).intValue() + 1));
                } else {
                    hashMap.put(record.key, 1);
                }
            }
            String request = decrypt_string.decrypt(new int[]{55409});
            int log = Integer.MIN_VALUE;
            for (Object entryKey : hashMap.keySet()) {
                String key = (String) entryKey;
                int intValue = ((Integer) hashMap.get(key)).intValue();
                if (log < intValue) {
                    request = key;
                    log = intValue;
                }
            }
            return request;
        }
    }

    protected RequestThrottle() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true when throttled and false otherwise. The cooldown read here is the one
     * checkAndRecord just set, because setCooldown runs before the return.
     */
    public synchronized boolean allow(String key) {
        if (checkAndRecord(key)) {
            setEnabled(true);
            scheduleReset(cooldownMillis);
        } else {
            setEnabled(false);
        }
        return enabled;
    }

    /**
     * Creates the handler on first use and binds it to the main looper. Every throttled call posts
     * its own reset, and whichever reset runs first sets the shared flag to false.
     */
    private void scheduleReset(long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() { // from class: com.bytedance.sdk.openadsdk.core.policy.RequestThrottle.1
            @Override // java.lang.Runnable
            public void run() {
                RequestThrottle.this.setEnabled(false);
            }
        }, delayMillis);
    }

    /**
     * Writes the static field, so the value is seen by every instance and subclass.
     */
    private synchronized void setEnabled(boolean enabled) {
        RequestThrottle.enabled = enabled;
    }

    private synchronized void setCooldown(long cooldownMillis2) {
        cooldownMillis = cooldownMillis2;
    }
}
