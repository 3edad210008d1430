/*
 * Background task that records how the crash monitor started. It logs whether StartupTasks is
 * enabled, then reports one event under the same category. That event is sent at once when
 * StartupTasks is enabled or deferred reporting is off, and otherwise later from Npth's start
 * callback. Each of the four outcomes passes a different last value (4, 32, 8 or 16), so they can
 * be told apart in the event data.
 */
package com.bytedance.sdk.openadsdk.monitor;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.StartupTasks;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.StartCallback;

public final class ReportTask implements Runnable {
    ReportTask() {
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean hasPrepared = StartupTasks.isEnabled();
        String eventOrType = decrypt_string.decrypt(new int[]{7980, 78, 95, 69, 22}) + hasPrepared;
        Logger2.log(decrypt_string.decrypt(new int[]{38238, 16, 14, 10, 22, 11, 42, 55, 50, 45}), eventOrType);
        String eventOrCategory = decrypt_string.decrypt(new int[]{51701, 148, 133, 152});
        // The enabled case wins; the deferred-report setting is read only when it is false.
        if (hasPrepared) {
            EventManager.getInstance().onEvent(eventOrCategory, 2, 0, 4);
        } else if (!SdkContext.getSettings().isDeferredReportEnabled()) {
            EventManager.getInstance().onEvent(eventOrCategory, 1, 1, 32);
        } else {
            // Asynchronous: run returns before the event is sent, and the callback picks 8 when
            // the monitor started and 16 when it did not.
            Npth.checkStarted(new StartCallback() {
                @Override // com.ralnevan.insight.StartCallback
                public void onResult(boolean start) {
                    String eventOrType2 = decrypt_string.decrypt(new int[]{50459, 105, 126, 104, 110, 119, 111, 33}) + start;
                    Logger2.log(decrypt_string.decrypt(new int[]{53093, 43, 53, 49, 45, 48, 17, 12, 9, 22}), eventOrType2);
                    EventManager eventManager = EventManager.getInstance();
                    int i = start ? 8 : 16;
                    eventManager.onEvent(decrypt_string.decrypt(new int[]{5665, 64, 81, 76}), 0, 1, i);
                }
            });
        }
    }
}
