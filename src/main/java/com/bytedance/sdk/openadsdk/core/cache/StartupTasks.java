/*
 * Collects startup helpers. isEnabled always reports false. scheduleDelayedInit posts a task that,
 * after 20000 ms, trims the image cache, flushes pending reports and unregisters the screen and
 * network receivers; it then initialises ArmorInitializer straight away.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.panglearmor.ArmorInitializer;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.report.upload.ReportUploader;
import com.bytedance.sdk.openadsdk.network.ImageLoader;

public class StartupTasks {
    static void cleanup() {
        unregisterReceiver();
    }

    public static boolean isEnabled() {
        // The flag is read, but the result is always false.
        boolean enabled = SdkConstants.enabled;
        return false;
    }

    private static void unregisterReceiver() {
        DeviceInfo.unregisterScreenReceiver();
        DeviceInfo.unregisterNetworkReceiver();
    }

    public static void scheduleDelayedInit() {
        // postDelayed returns at once, so ArmorInitializer.init runs before the delayed task. Any
        // throw inside the task is swallowed and stops the remaining steps.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageLoader.getInstance().trimMemory(0.0);
                    ReportUploader.getInstance().flush();
                    StartupTasks.cleanup();
                } catch (Throwable ignore) {
                }
            }
        }, 20000);
        ArmorInitializer.init();
    }
}
