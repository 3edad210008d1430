package com.bytedance.sdk.component.analytics.report.dispatch;

import android.os.Handler;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.playstats.PlayStats;
import com.bytedance.sdk.component.report.dispatch.TaskDispatchThread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One event channel's session: its event queue (higher priority first), its dispatch thread
 * (started on first use), the server-busy (sCachedIntThree, after a 509) and send-failed
 * (sCachedInt) flags that the uploader sets, and the play stats that the pipeline counts into.
 */
public class PlayerConstants {
    /** The play stats of the running session. */
    public static final PlayStats stats = new PlayStats();
    /** The player's type and version as play stats report them: set by the host, none until then. */
    public static String PLAYER_TYPE;
    public static String PLAYER_VERSION;

    /**
     * The pipeline's counters, one per step that CacheStats records.
     */
    public static class CacheStatus {
        private static final AtomicLong started = new AtomicLong();
        private static final AtomicLong finished = new AtomicLong();
        private static final AtomicLong pending = new AtomicLong();
        private static final AtomicLong rejected = new AtomicLong();
        private static final AtomicLong resumed = new AtomicLong();
        private static final AtomicLong failed = new AtomicLong();
        private static final AtomicLong start = new AtomicLong();
        private static final AtomicLong fail = new AtomicLong();
        private static final AtomicLong complete = new AtomicLong();
        private static final AtomicLong current = new AtomicLong();
        private static final AtomicLong value = new AtomicLong();
        private static final AtomicLong dispatchError = new AtomicLong();

        /** Loops started by a state change. */
        public static AtomicLong started() {
            return started;
        }

        /** Loops that ended idle. */
        public static AtomicLong finished() {
            return finished;
        }

        /** Events handed to the stores. */
        public static AtomicLong pending() {
            return pending;
        }

        /** Passes skipped while the server was busy. */
        public static AtomicLong rejected() {
            return rejected;
        }

        /** Waits for an upload that ended in time. */
        public static AtomicLong resumed() {
            return resumed;
        }

        /** Loop errors. */
        public static AtomicLong failed() {
            return failed;
        }

        /** Uploads started. */
        public static AtomicLong start() {
            return start;
        }

        /** Uploads that threw. */
        public static AtomicLong fail() {
            return fail;
        }

        /** Uploads that ended a busy or failed spell. */
        public static AtomicLong complete() {
            return complete;
        }

        /** Pending-store rows dropped as empty. */
        public static AtomicLong current() {
            return current;
        }

        /** Local-store rows dropped as empty. */
        public static AtomicLong getValue() {
            return value;
        }

        /** Events that a store failed to save. */
        public static AtomicLong dispatchError() {
            return dispatchError;
        }
    }

    public volatile boolean sCachedIntThree;
    public volatile boolean sCachedInt;
    private final AdConfig config;
    private final PriorityBlockingQueue<CacheItem> queue = new PriorityBlockingQueue<>(11,
            (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
    private TaskDispatchThread dispatchThread;
    private volatile Handler handler;
    private volatile String sessionName;

    public PlayerConstants(AdConfig config) {
        this.config = config;
    }

    public PriorityBlockingQueue<CacheItem> getQueue() {
        return queue;
    }

    /**
     * The session's dispatch thread, created and started on the first call.
     */
    public synchronized TaskDispatchThread getDispatchThread() {
        if (dispatchThread == null) {
            dispatchThread = new TaskDispatchThread(queue, config, this);
            dispatchThread.start();
        }
        return dispatchThread;
    }

    public void attachHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * Clears the busy and failed flags when the loop ends idle.
     */
    public void reset() {
        sCachedIntThree = false;
        sCachedInt = false;
    }
}
