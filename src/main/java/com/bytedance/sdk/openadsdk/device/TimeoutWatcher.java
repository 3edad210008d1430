/*
 * Watches for inactivity. A single-threaded scheduled executor checks at a fixed period how long
 * ago lastActiveTime was set. Once the gap exceeds timeout milliseconds, it shuts itself down and
 * notifies its listener and then any TimeoutCallback. Callers keep the watch alive by passing
 * fresh millisecond timestamps to setLastActiveTime, and isStopped and stop report on and end the
 * watch.
 */
package com.bytedance.sdk.openadsdk.device;

import com.bytedance.sdk.component.pool.NamedThreadFactory;
import com.bytedance.sdk.component.pool.ProxyDispatcher;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeoutWatcher {

    /**
     * Null until start runs, which is why isStopped treats null as stopped.
     */
    private ScheduledExecutorService executor = null;

    /**
     * Epoch milliseconds of the last activity. Set it before start: at 0, the first check, which
     * runs with no delay, sees the whole current time as the gap and times out at once.
     */
    private long lastActiveTime = 0;

    /**
     * In milliseconds; the constructor always replaces the 700 default.
     */
    private int timeout = 700;

    private Constants listener;

    public TimeoutWatcher(Constants listener, int timeout) {
        this.listener = listener;
        this.timeout = timeout;
    }

    public void setLastActiveTime(long j) {
        this.lastActiveTime = j;
    }

    public boolean isStopped() {
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            return scheduledExecutorService.isShutdown();
        }
        return true;
    }

    // Checks periodically whether the last activity is older than the timeout and stops once it is.
    public void start(int checkPeriod) {
        this.executor = ProxyDispatcher.createScheduledExecutor(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{50705, 62, 82, 99, 112, 98, 121, 92, 126, 127, 120, 101, 126, 99})));
        this.executor.scheduleAtFixedRate(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                StringBuilder append = new StringBuilder().append(decrypt_string.decrypt(new int[]{22276, 41, 41, 36, 103, 108, 97, 103, 111, 36, 116, 101, 99, 97, 36, 119, 112, 113, 103, 111, 36, 36}));
                long currentTimeMillis = System.currentTimeMillis();
                String sb = append.append(currentTimeMillis - TimeoutWatcher.this.lastActiveTime).toString();
                Logger2.log(decrypt_string.decrypt(new int[]{59554, 242, 206, 195, 219, 195, 192, 206, 199, 253, 225, 208, 195, 209, 202, 239, 205, 204, 203, 214, 205, 208}), sb);
                // The comparison is strict, so with a timeout of 700 a gap of 700 ms keeps
                // watching and a gap of 701 ms stops. shutdown prevents further runs but lets this
                // one finish, so both notifications below still run on the executor thread.
                if (System.currentTimeMillis() - TimeoutWatcher.this.lastActiveTime > TimeoutWatcher.this.timeout) {
                    TimeoutWatcher.this.executor.shutdown();
                    if (TimeoutWatcher.this.listener != null) {
                        // The listener receives result code 0 together with a fixed message.
                        TimeoutWatcher.this.listener.onResult(0, decrypt_string.decrypt(new int[]{5245, 103831, 83669, 97469, 96566, 83740, 98054}));
                    }
                    if (TimeoutWatcher.this.timeoutCallback != null) {
                        TimeoutWatcher.this.timeoutCallback.onTimeout();
                    }
                }
            }
        }, 0, checkPeriod, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing before start; shutdown does not interrupt a check that is already running.
     */
    public void stop() {
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Optional second notifier, called after the listener when the timeout fires, and only if it
     * is non-null.
     */
    private TimeoutCallback timeoutCallback;

    public interface TimeoutCallback {
        void onTimeout();
    }
}
