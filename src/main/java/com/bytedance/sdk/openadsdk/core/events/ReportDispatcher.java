/*
 * Reports an ad event once the network is available, retrying on a timer. schedule2 wraps the ad,
 * tag and the dispatcher's params in a ReportTask and posts a DispatchTask with no delay. Each
 * DispatchTask checks connectivity. When online, it records network details and the elapsed delay
 * in the task's extras, marks the task successful and runs it on the executor. When offline, it
 * raises the retry count and posts itself again until the delay passes maxDelayMs, then runs the
 * task marked failed.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ReportDispatcher {

    private static volatile ReportDispatcher instance;

    private Map<String, Object> params;
    /**
     * Delay settings read by the retry logic, with DispatchConfig's defaults.
     */
    private DispatchConfig config = DispatchConfig.create();

    private ReportDispatcher() {
    }

    /**
     * Lazily creates the single instance; volatile plus the second null check inside the lock stop
     * two threads from each creating one.
     */
    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                }
            }
        }
        return instance;
    }

    public void schedule2(AdData ad, String tag, boolean realTime) {
        ReportTask task = ReportTask.create(ad, tag, params, realTime);
        TaskExecutor.getScheduler().schedule(new DispatchTask(task), 0, TimeUnit.MILLISECONDS);
    }

    // Config class
    public static class DispatchConfig {
        /**
         * Limit on retryCount × retryIntervalMs. With the defaults, retry 20 gives 5000, which
         * still reposts, and retry 21 gives 5250 > 5000, so the task runs as failed after at most
         * 20 reposts.
         */
        public int maxDelayMs = 5000;
        public int retryIntervalMs = 250;
        public int timeoutMs = 1000;
        public int minDelayMs = 300;

        public static DispatchConfig create() {
            return new DispatchConfig();
        }
    }

    // Task class
    public static class ReportTask extends NamedRunnable implements Serializable {
        /**
         * Number of offline attempts so far; multiplied by retryIntervalMs it gives the time
         * already waited.
         */
        public final AtomicInteger retryCount = new AtomicInteger(0);
        public Map<String, Object> extras;
        public AdData adInfo;
        public String key;
        /**
         * Chooses which EventReporter call run() makes.
         */
        public boolean immediate;
        /**
         * Set by the dispatcher before submission; run() picks the success or the failure tag from
         * it.
         */
        public final AtomicBoolean succeeded = new AtomicBoolean(false);
        /**
         * Set once the delay passes the settings threshold, so the threshold event is sent at most
         * once per task.
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);

        ReportTask() {
            super(decrypt_string.decrypt(new int[]{45550, 171, 152, 139, 128, 154, 170, 143, 154, 143}));
        }

        ReportTask(AdData ad, String key, Map<String, Object> extra, boolean realTime) {
            super(decrypt_string.decrypt(new int[]{2908, 25, 42, 57, 50, 40, 24, 61, 40, 61}));
            this.adInfo = ad;
            this.key = key;
            this.extras = extra;
            this.immediate = realTime;
        }

        public static ReportTask create(AdData ad, String key, Map<String, Object> extra, boolean realTime) {
            return new ReportTask(ad, key, extra, realTime);
        }

        public boolean isCancelled() {
            return cancelled.get();
        }

        @Override
        public void run() {
            // A task without an ad or a key only logs and sends nothing.
            if (adInfo == null || TextUtils.isEmpty(key) || succeeded == null) {
                Logger2.print(decrypt_string.decrypt(new int[]{46875, 118, 122, 111, 126, 105, 114, 122, 119, 86, 126, 111, 122, 59, 116, 105, 59, 126, 109, 126, 117, 111, 79, 122, 124, 59, 116, 105, 59, 104, 73, 126, 104, 110, 119, 111, 59, 114, 104, 59, 117, 110, 119, 119, 55, 59, 107, 119, 104, 59, 120, 115, 126, 120, 112}));
            } else {
                if (immediate) {
                    Logger2.debug(decrypt_string.decrypt(new int[]{18094, 234, 227, 226, 199, 204, 227, 207, 192, 207, 201, 203, 220}), decrypt_string.decrypt(new int[]{28836, 128153, 75668, 125137, 130215, 130515, 77360, 66956, 71307, 74882, 70324, 74299, 132, 215, 246, 193, 215, 209, 200, 208, 138, 195, 193, 208, 140, 141, 132}) + succeeded.get());
                    String tag = succeeded.get() ? decrypt_string.decrypt(new int[]{53220, 136, 148, 187, 128, 148, 136, 187, 151, 145, 135, 135, 129, 151, 151}) : decrypt_string.decrypt(new int[]{21986, 142, 146, 189, 134, 146, 142, 189, 132, 131, 139, 142, 135, 134});
                    EventReporter.sendBasicEvent(adInfo, key, tag);
                } else {
                    if (extras != null)
                        Logger2.debug(decrypt_string.decrypt(new int[]{517, 125, 98, 102, 90, 97, 117, 105}), decrypt_string.decrypt(new int[]{32705, 164, 183, 164, 175, 181, 225, 165, 180, 179, 160, 181, 168, 174, 175, 225}) + extras.get(decrypt_string.decrypt(new int[]{15215, 3, 0, 0, 31, 48, 11, 26, 29, 14, 27, 6, 0, 1})));
                    String tag = succeeded.get() ? decrypt_string.decrypt(new int[]{52260, 64, 84, 72, 123, 87, 81, 71, 71, 65, 87, 87}) : decrypt_string.decrypt(new int[]{17816, 252, 232, 244, 199, 254, 249, 241, 244, 253, 252});
                    EventReporter.sendCommonInfoEvent(adInfo, key, tag, extras);
                    // Only successful reports that are not immediate are saved through
                    // recordAdEvent.
                    if (succeeded != null && succeeded.get() && adInfo != null) {
                        ReportDispatcher.recordAdEvent(adInfo, key);
                    }
                }
            }
        }

        public ReportTask setResult(boolean isSuccess) {
            succeeded.set(isSuccess);
            return this;
        }

        public void incrementRetry() {
            retryCount.incrementAndGet();
        }

        public int getRetryCount() {
            return retryCount.get();
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled.set(cancelled);
        }
    }

    // Dispatch task chain
    public class DispatchTask implements Runnable {
        private ReportTask task;

        public DispatchTask(ReportTask task) {
            this.task = task;
        }

        /**
         * Hands the task to TaskExecutor.execute, which is where its run() sends the event.
         */
        private void submit(ReportTask task) {
            if (task == null) return;
            TaskExecutor.execute(task, 5);
        }

        private void attempt(ReportTask task) {
            if (task == null) return;

            boolean netOk = AdSettings.getInstance().isNetworkAvailable();
            boolean netOkAndDNS = AdSettings.getInstance().isNetworkAvailable(true);

            // Time already waited, for example 3 retries × 250 = 750 ms.
            int delay = task.getRetryCount() * config.retryIntervalMs;

            // The threshold comes from settings. A value of 0 or less, or of 5000 or more, becomes
            // 1000, so a setting of 2000 stays 2000 and a setting of 6000 gives 1000.
            int maxDelayValue = SdkContext.getSettings().getRetryThreshold();
            if (maxDelayValue <= 0 || maxDelayValue >= 5000) {
                maxDelayValue = 1000;
            }

            // When the delay passes the threshold, a one-off event carrying the delay is sent. It
            // does not stop retries. With a 1000 ms threshold it first fires on retry 5, at 1250
            // ms.
            if (delay > maxDelayValue && !task.isCancelled()) {
                task.setCancelled(true);
                Logger2.debug(decrypt_string.decrypt(new int[]{54271, 135, 152, 156, 160, 155, 143, 147}), decrypt_string.decrypt(new int[]{7942, 38, 59, 59, 59, 59, 56, 38, 110, 103, 117, 38, 118, 118, 60}) + delay);
                EventReporter.sendIntEvent(task.adInfo, task.key, decrypt_string.decrypt(new int[]{45788, 184, 172, 176, 131, 172, 179, 172, 169, 172}), delay);
            }

            // When online, the extras get both availability checks, the delay and the cached ROM
            // version, and the task then runs marked successful.
            if (netOk) {
                // Extras are created when absent so the puts below have a map to write into.
                if (task.extras == null) {
                    task.extras = new HashMap<>();
                }

                task.extras.put(decrypt_string.decrypt(new int[]{42671, 198, 220, 240, 205, 206, 204, 196, 200, 221, 192, 218, 193, 203}), netOk);
                task.extras.put(decrypt_string.decrypt(new int[]{55058, 122, 115, 97, 77, 116, 125, 113, 103, 97}), netOkAndDNS);
                task.extras.put(decrypt_string.decrypt(new int[]{8600, 244, 247, 247, 232, 199, 252, 237, 234, 249, 236, 241, 247, 246}), delay);
                task.extras.put(decrypt_string.decrypt(new int[]{3686, 20, 9, 11, 57, 8, 3, 17, 57, 16, 3, 20, 21, 15, 9, 8}), DeviceRomInfo.getCachedRomVersion());
                submit(task.setResult(true));
            } else {
                scheduleRetry(task);
            }
        }

        /**
         * Each retry posts a new DispatchTask wrapping the same ReportTask, so the retry count
         * carries over between attempts.
         */
        private void scheduleRetry(ReportTask task) {
            if (task == null) return;

            task.incrementRetry();
            int nextDelay = task.getRetryCount() * config.retryIntervalMs;

            // Past maxDelayMs the task is submitted once, marked failed, instead of being posted
            // again.
            if (nextDelay > config.maxDelayMs) {
                submit(task.setResult(false));
                return;
            }

            TaskExecutor.getScheduler().schedule(new DispatchTask(task), config.retryIntervalMs, TimeUnit.MILLISECONDS);
        }

        @Override
        public void run() {
            if (task != null) {
                attempt(task);
            }
        }
    }

    /**
     * Saves the current time, the ad's JSON and the tag under three fixed keys in the CacheStore
     * from ExecutorProvider. Each call overwrites the previous values, so only the latest
     * successful report is kept. The time is written even when the ad has no JSON, and then the
     * other two keys keep their older values.
     */
    private static void recordAdEvent(AdData ad, String tag) {
        if (ad == null || TextUtils.isEmpty(tag)) return;

        CacheStore store = ExecutorProvider.getInstance();
        long timestamp = System.currentTimeMillis();
        store.putLong(decrypt_string.decrypt(new int[]{41865, 250, 232, 255, 236, 214, 237, 249, 229, 214, 250, 252, 234, 234, 236, 250, 250, 214, 253, 224, 228, 236}), timestamp);

        JSONObject raw = ad.toJson();
        if (raw == null) return;

        String content = raw.toString();
        store.putString(decrypt_string.decrypt(new int[]{48314, 201, 219, 204, 223, 229, 222, 202, 214, 229, 201, 207, 217, 217, 223, 201, 201, 229, 215, 219, 206, 223, 200, 211, 219, 214, 215, 223, 206, 219}), content);
        store.putString(decrypt_string.decrypt(new int[]{55269, 150, 132, 147, 128, 186, 129, 149, 137, 186, 150, 144, 134, 134, 128, 150, 150, 186, 132, 129, 186, 145, 132, 130}), tag);
    }
}
