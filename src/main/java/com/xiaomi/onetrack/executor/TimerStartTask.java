/*
 * Runnable that resets the handler's timer and then, only when enabled, queues a delayed message
 * for each of the strategies 0, 1 and 2, each using its own configured interval. Any exception
 * thrown along the way is caught and logged at debug level.
 */
package com.xiaomi.onetrack.executor;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger2;

class TimerStartTask implements Runnable {

    final boolean enabled;
    final UploadTimerHandler timer;

    TimerStartTask(UploadTimerHandler uploadTimerHandler, boolean enable) {
        timer = uploadTimerHandler;
        enabled = enable;
    }

    @Override
    public void run() {
        timer.resetTimer();
        try {
            // When disabled, the run only resets the timer and queues nothing.
            if (enabled) {
                int[] strategies = new int[3];
                strategies[0] = 0;
                strategies[1] = 1;
                strategies[2] = 2;
                for (int strategy : strategies) {
                    // The message's what is the strategy number itself, so handleMessage treats it
                    // as an upload for that strategy; 0 to 2 never clash with MSG_UPLOAD (1000).
                    int interval = ConfigProvider.getInterval(strategy);
                    // 已排队的策略不重复发送
                    if (!timer.hasMessages(strategy)) {
                        timer.sendEmptyMessageDelayed(strategy, interval);
                    }
                }
            }
        } catch (Exception e) {
            String message = decrypt_string.decrypt(new int[]{21489, 159, 148, 133, 163, 148, 146, 148, 152, 135, 148, 131, 209, 148, 131, 131, 158, 131, 203, 209}) + e;
            String logKey = decrypt_string.decrypt(new int[]{15174, 19, 54, 42, 41, 39, 34, 18, 47, 43, 35, 52});
            Logger2.d(logKey, message);
        }
    }
}
