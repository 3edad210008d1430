/*
 * Android Handler on the given Looper that drives event uploads. A message whose what is a
 * strategy number makes UploaderEngine upload for that strategy. A failed upload queues the
 * MSG_UPLOAD retry, and handling that retry uploads with strategy 2, doubling the shared interval
 * on each failure and resetting it on success. While a retry is queued, scheduleTask drops new
 * strategy requests. Uploads only happen when credentials are valid, the network is connected and
 * isInitialized() returns false; otherwise the three states are just logged.
 */
package com.xiaomi.onetrack.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTimerHandler extends Handler {
    private static final String TAG = "UploadTimer";

    /**
     * 1,200,000 ms (20 minutes), the ceiling for the retry backoff.
     */
    private static final int MAX_INTERVAL = 20 * 60 * 1000;
    private static final int RETRY_INTERVAL = 15 * 1000;
    private static final int SHORT_INTERVAL = 5 * 1000;
    private final int MSG_UPLOAD = 1000;

    /**
     * 10,000 ms, the starting value of interval and the value it returns to after a successful
     * retry.
     */
    private final int BASE_INTERVAL = SHORT_INTERVAL * 2;

    private final int MAX_BACKOFF = MAX_INTERVAL;
    /**
     * Shared by both failure paths: scheduleNextUpload doubles it, and handleMessage uses its
     * current value to delay the first retry.
     */
    private int interval = BASE_INTERVAL;

    AtomicBoolean pending;

    public UploadTimerHandler(Looper looper) {
        super(looper);
        pending = new AtomicBoolean(false);
    }

    /**
     * Handles MSG_UPLOAD by uploading with strategy 2 and requeueing itself on failure. From 10 s
     * the delays run 20, 40, 80, 160, 320 and 640 s; the next doubling gives 1,280 s, which is
     * capped to 1,200 s.
     */
    private void scheduleNextUpload() {
        boolean success = UploaderEngine.getInstance().uploadEvents(2);
        String TAG = decrypt_string.decrypt(new int[]{53200, 133, 160, 188, 191, 177, 180, 132, 185, 189, 181, 162});
        if (!success) {
            // Dropping any queued retry keeps at most one MSG_UPLOAD pending before the new one is
            // sent.
            removeMessages(MSG_UPLOAD);
            interval *= 2;
            if (interval > MAX_BACKOFF) {
                interval = MAX_BACKOFF;
            }
            String logRetrySchedule = decrypt_string.decrypt(new int[]{811, 92, 66, 71, 71, 11, 89, 78, 88, 95, 74, 89, 95, 11, 89, 78, 95, 89, 82, 11, 70, 88, 76, 11, 74, 77, 95, 78, 89, 11});
            Logger2.d(TAG, logRetrySchedule + interval);
            sendEmptyMessageDelayed(MSG_UPLOAD, interval);
        } else {
            // On success nothing is requeued, so the retry chain ends here.
            interval = BASE_INTERVAL;
            String logReset = decrypt_string.decrypt(new int[]{64296, 90, 77, 92, 90, 81, 8, 91, 93, 75, 75, 77, 91, 91});
            Logger2.d(TAG, logReset);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String TAG = decrypt_string.decrypt(new int[]{62616, 205, 232, 244, 247, 249, 252, 204, 241, 245, 253, 234});
        boolean initialized = ConfigProvider.hasValidCredentials();
        // All three conditions are read on every message; if any fails, the message is not acted
        // on and is not queued again.
        if (initialized && NetworkUtil.isConnected() && !ConfigProvider.isInitialized()) {
            int uploadPolicy = msg.what;
            if (uploadPolicy == MSG_UPLOAD) {
                scheduleNextUpload();
            } else {
                boolean result = UploaderEngine.getInstance().uploadEvents(msg.what);
                String logUploadResult = decrypt_string.decrypt(new int[]{26385, 121, 112, 127, 117, 125, 116, 82, 121, 116, 114, 122, 68, 97, 125, 126, 112, 117, 49, 99, 116, 101, 44});
                Logger2.d(TAG, logUploadResult + result + decrypt_string.decrypt(new int[]{49923, 47, 35, 115, 113, 106, 108, 62}) + uploadPolicy);

                if (!result) {
                    String logDelayRetry = decrypt_string.decrypt(new int[]{22054, 78, 71, 72, 66, 74, 67, 101, 78, 67, 69, 77, 115, 86, 74, 73, 71, 66, 6, 64, 71, 79, 74, 67, 66, 10, 6, 81, 79, 74, 74, 6, 69, 78, 67, 69, 77, 6, 79, 64, 6, 72, 67, 67, 66, 6, 82, 73, 6, 85, 67, 72, 66, 6, 84, 67, 82, 84, 95, 6, 75, 85, 65});
                    Logger2.d(TAG, logDelayRetry);
                    // An already queued retry is left untouched, so its backoff timing is kept
                    // rather than being restarted.
                    if (!hasMessages(MSG_UPLOAD)) {
                        sendEmptyMessageDelayed(MSG_UPLOAD, interval);
                        String logNextRetry = decrypt_string.decrypt(new int[]{3393, 39, 40, 51, 36, 97, 51, 36, 53, 51, 56, 97, 53, 40, 44, 36, 51, 97, 32, 39, 53, 36, 51, 97});
                        Logger2.d(TAG, logNextRetry + interval);
                    }
                }
            }
            return;
        }
        // The conditions are queried again just for the log, so these values can differ from those
        // checked above.
        boolean hasValidCredentials = ConfigProvider.hasValidCredentials();
        boolean hasNetwork = NetworkUtil.isConnected();
        boolean isInitialized = ConfigProvider.isInitialized();
        String logState = decrypt_string.decrypt(new int[]{1068, 84513, 94468, 89384, 94250, 92580, 91203, 0, 12, 77, 90, 77, 69, 64, 77, 78, 64, 73, 17})
                + hasValidCredentials
                + decrypt_string.decrypt(new int[]{48557, 129, 141, 121730, 125323, 121508, 115452, 144})
                + hasNetwork
                + decrypt_string.decrypt(new int[]{55629, 97, 109, 113725, 113187, 100318, 114530, 101739, 104311, 107319, 112})
                + isInitialized;
        Logger2.d(TAG, logState);
    }

    /**
     * A queued retry takes priority, so new strategy requests are only logged and dropped. With
     * immediately set, any queued message for the strategy is removed and it is reposted with
     * delay 0. Otherwise an existing queued message is kept, and a new one uses the configured
     * interval.
     */
    public void scheduleTask(int strategy, boolean immediately) {
        String TAG = decrypt_string.decrypt(new int[]{40628, 225, 196, 216, 219, 213, 208, 224, 221, 217, 209, 198});
        if (hasMessages(MSG_UPLOAD)) {
            String logUploadScheduled = decrypt_string.decrypt(new int[]{31493, 108, 107, 37, 119, 96, 113, 119, 124, 37, 104, 106, 97, 96, 41, 37, 119, 96, 113, 112, 119, 107, 41, 37, 117, 119, 108, 106, 56}) + strategy;
            Logger2.d(TAG, logUploadScheduled);
            return;
        }
        if (immediately) {
            removeMessages(strategy);
        }
        if (!hasMessages(strategy)) {
            long delay = immediately ? ((long) 0) : ((long) ConfigProvider.getInterval(strategy));
            String logScheduleTask = decrypt_string.decrypt(new int[]{39949, 122, 100, 97, 97, 45, 110, 101, 104, 110, 102, 45, 125, 127, 100, 98, 48}) + strategy + decrypt_string.decrypt(new int[]{20799, 19, 31, 91, 90, 83, 94, 70, 2}) + delay;
            Logger2.d(TAG, logScheduleTask);
            postDelayedTask(strategy, delay);
        }
    }

    private void postDelayedTask(int strategy, long delay) {
        // Removing first keeps at most one message per strategy in the queue, even for callers
        // that skip the check in scheduleTask.
        removeMessages(strategy);
        String postTask = decrypt_string.decrypt(new int[]{27100, 171, 181, 176, 176, 252, 172, 179, 175, 168, 252, 177, 175, 187, 240, 252, 172, 174, 181, 179, 225});
        String forStrategy = postTask + strategy + decrypt_string.decrypt(new int[]{1076, 24, 20, 80, 81, 88, 85, 77, 9}) + delay;
        String TAG = decrypt_string.decrypt(new int[]{1281, 84, 113, 109, 110, 96, 101, 85, 104, 108, 100, 115});
        Logger2.d(TAG, forStrategy);
        sendEmptyMessageDelayed(strategy, delay);
    }

    /**
     * The work runs as a TimerStartTask on BroadcastExecutor. That task always resets the timer
     * and queues the strategy messages only when enable is true.
     */
    public void setTimerEnabled(boolean enable) {
        BroadcastExecutor.post(new TimerStartTask(this, enable));
    }

    public void resetTimer() {
        TaskExecutor.execute(new TimerResetTask(this));
    }
}
