package com.ralnevan.insight.anr;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main looper's recent messages: the last 100 dispatched, and the one being dispatched now.
 * Reports take the history and a snapshot of the message in flight. EventSampler.init makes it
 * the main looper monitor's main listener.
 */
public final class EventTracker extends MessageListener {
    private static final int CAPACITY = 100;
    private static final EventTracker instance = new EventTracker();
    private final Deque<JSONObject> history = new ArrayDeque<>();
    private String current;
    private long currentStart;

    public static EventTracker getInstance() {
        return instance;
    }

    @Override
    public synchronized void onBegin(String message) {
        current = message;
        currentStart = SystemClock.uptimeMillis();
    }

    /**
     * Records the message that began; the monitor ends with a fixed line, not the message's own.
     */
    @Override
    public synchronized void onEnd(String line) {
        JSONObject event = new JSONObject();
        try {
            event.put("message", current);
            event.put("start", currentStart);
            event.put("duration", SystemClock.uptimeMillis() - currentStart);
        } catch (Throwable ignored) {
        }
        history.addLast(event);
        if (history.size() > CAPACITY) {
            history.removeFirst();
        }
        current = null;
    }

    public synchronized JSONArray getHistory() {
        return new JSONArray(history);
    }

    /**
     * The message in flight at uptime now, and how long it has run.
     */
    public synchronized Snapshot snapshot(long now) {
        return new Snapshot(current, current == null ? 0 : now - currentStart);
    }

    public static final class Snapshot {
        private final String message;
        private final long elapsed;

        Snapshot(String message, long elapsed) {
            this.message = message;
            this.elapsed = elapsed;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("message", message == null ? JSONObject.NULL : message);
                json.put("elapsed", elapsed);
            } catch (Throwable ignored) {
            }
            return json;
        }
    }
}
