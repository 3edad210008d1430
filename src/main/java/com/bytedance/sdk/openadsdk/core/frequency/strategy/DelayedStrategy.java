package com.bytedance.sdk.openadsdk.core.frequency.strategy;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.AsyncChecker;
import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DelayedStrategy extends BaseStrategy {

    public void execute(final JSONObject config, int state) {
        final int limit = getIntervalLimit(state);
        String str = decrypt_string.decrypt(new int[]{35091, 112, 102, 97, 51, 119, 97, 118, 41}) + state;
        String tag = decrypt_string.decrypt(new int[]{45464, 224, 255, 251, 199, 235, 253, 246});
        Logger2.debug(tag, str);
        // States 0/1 count from the last checkTime and 2/3 from expireTime. Any other state,
        // including -1, only logs.
        if (isImmediateState(state)) {
            scheduleCheck(config, AdRequestGate.getInstance().getCheckTime(), limit);
        } else if (isRetryState(state)) {
            scheduleCheck(config, AdRequestGate.getInstance().getExpireTime(), limit);
        } else {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{29298, 17, 19, 30, 82, 29, 6, 26, 82, 22, 27, 0}));
        }
    }

    private void scheduleCheck(final JSONObject config, long lastTime, long limit) {
        if (System.currentTimeMillis() - lastTime > limit) {
            ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{29309, 15, 24, 26, 34, 14, 24, 19, 14, 18, 15})) {
                @Override
                public void run() {
                    AsyncChecker checker = prepareChecker();
                    if (checker == null) return;
                    // Blocks this worker until onComplete fires or the configured timeout passes.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final AtomicBoolean successFlag = new AtomicBoolean(false);
                    checker.setListener(new AsyncChecker.Listener() {
                        @Override
                        public void onComplete() {
                            Logger2.debug(decrypt_string.decrypt(new int[]{54753, 153, 134, 130, 190, 146, 132, 143}),
                                    decrypt_string.decrypt(new int[]{65525, 154, 155, 134, 150}));
                            recordState(1, System.currentTimeMillis(), 0);
                            successFlag.set(true);
                            latch.countDown();
                        }
                    });
                    try {
                        // The await result is ignored. Only successFlag decides the outcome, so a
                        // timeout and an interrupt are handled alike.
                        latch.await(getConfigInterval(config), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        String message = decrypt_string.decrypt(new int[]{45159, 16, 6, 14, 19, 71, 19, 14, 10, 2, 71, 14, 19, 34, 31, 4, 2, 23, 19, 14, 8, 9}) + e.getMessage();
                        Logger2.error(decrypt_string.decrypt(new int[]{54509, 149, 138, 142, 178, 158, 136, 131}), message);
                    }
                    // Released on every path after the wait, including timeout.
                    checker.release();
                    // Failure records state 3 with checkTime 0 and expireTime now. The next retry
                    // is then measured from expireTime.
                    if (!successFlag.get()) recordState(3, 0, System.currentTimeMillis());
                }
            });
        } else {
            Logger2.info(decrypt_string.decrypt(new int[]{30331, 3, 28, 24, 36, 8, 30, 21}),
                    decrypt_string.decrypt(new int[]{24163, 0, 2, 13, 0, 6, 15}));
        }
    }

    /**
     * Returns a started checker, or records state 0, releases it and returns null when start
     * fails.
     */
    private AsyncChecker prepareChecker() {
        AsyncChecker checker = new AsyncChecker(SdkContext.getContext(), 1, AdSettings.getInstance().isEnabled());
        boolean hasContext = checker.start();
        String str = decrypt_string.decrypt(new int[]{10389, 231, 240, 242, 181, 231, 240, 230, 175}) + hasContext;
        Logger2.info(decrypt_string.decrypt(new int[]{40299, 8, 24, 1, 52, 24, 14, 5}), str);
        if (hasContext) return checker;
        recordState(0, System.currentTimeMillis(), 0);
        checker.release();
        return null;
    }
}
