package com.ralnevan.insight.anr;

import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Samples the main thread's stack for a report.
 */
public final class EventSampler {

    /**
     * What the sampler hooks to the main looper: the tracker of its messages.
     */
    public static EventTracker config() {
        return EventTracker.getInstance();
    }

    /**
     * Makes the tracker the main looper monitor's main listener, so reports carry its history.
     */
    public static void init(EventTracker tracker) {
        MainLooperMonitor.setMainListener(tracker);
    }

    /**
     * The main thread's state and its top frames (at most max) at uptime now.
     */
    public static JSONArray sample(int max, long now) {
        JSONArray samples = new JSONArray();
        try {
            Thread main = Looper.getMainLooper().getThread();
            JSONArray frames = new JSONArray();
            StackTraceElement[] trace = main.getStackTrace();
            for (int i = 0; i < trace.length && i < max; i++) {
                frames.put(String.valueOf(trace[i]));
            }
            JSONObject sample = new JSONObject();
            sample.put("time", now);
            sample.put("age", SystemClock.uptimeMillis() - now);
            sample.put("state", String.valueOf(main.getState()));
            sample.put("stack", frames);
            samples.put(sample);
        } catch (Throwable ignored) {
        }
        return samples;
    }
}
