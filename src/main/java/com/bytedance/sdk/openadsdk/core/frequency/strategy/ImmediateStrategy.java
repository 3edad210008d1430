package com.bytedance.sdk.openadsdk.core.frequency.strategy;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.AsyncChecker;
import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ImmediateStrategy extends BaseStrategy {
    /**
     * Runs on a worker thread. Records state 1 if the checker starts and 0 if it does not,
     * stamping checkTime now and clearing expireTime. The result is always null.
     */
    private AsyncChecker runCheck() {
        AsyncChecker checker = new AsyncChecker(SdkContext.getContext(), 1, AdSettings.getInstance().isEnabled());
        boolean init = checker.start();
        String str = decrypt_string.decrypt(new int[]{51879, 213, 194, 192, 135, 210, 203, 211, 135, 157}) + init;
        Logger2.debug(decrypt_string.decrypt(new int[]{30627, 192, 208, 201, 252, 208, 198, 205}), str);
        if (init) {
            recordState(1, System.currentTimeMillis(), 0);
        } else {
            recordState(0, System.currentTimeMillis(), 0);
        }
        checker.release();
        return null;
    }

    public void execute(JSONObject config, int state) {
        final int limit = getIntervalLimit(state);
        final long checkTime = AdRequestGate.getInstance().getCheckTime();
        // Throttle: runs only if more than limit ms passed since checkTime. With checkTime still
        // 0, or a limit of -1, the check always runs.
        if (System.currentTimeMillis() - checkTime > limit) {
            ThreadUtils.addTask(new NamedRunnable(
                    decrypt_string.decrypt(new int[]{24413, 47, 56, 58, 2, 46, 56, 51, 46, 50, 47})
            ) {
                @Override
                public void run() {
                    runCheck();
                }
            });
        } else {
            Logger2.debug(decrypt_string.decrypt(new int[]{31270, 94, 65, 69, 121, 85, 67, 72}),
                    decrypt_string.decrypt(new int[]{29239, 82, 79, 71, 23, 84, 86, 89, 84, 82, 91}));
        }
    }
}
