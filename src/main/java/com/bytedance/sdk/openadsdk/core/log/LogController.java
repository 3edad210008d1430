/*
 * Controls all SDK logging through a static enabled flag, which only initLogger sets, after
 * LogDelegate.sendEvent accepts a JSON setup object. startLogging is the entry point. While the
 * flag is false it tries to initialise; once the flag is true it either applies a level and
 * schedules a delayed background flush, or releases the logger. Every log method returns at once
 * until the flag is true, then forwards to LogDelegate. LogDelegate in turn drops the call when no
 * logger can be obtained.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class LogController {
    /**
     * Volatile so that a true value written during initialisation is seen by threads that log;
     * nothing in this class sets it back to false.
     */
    private static volatile boolean enabled = false;

    /**
     * Like every log method here, this reads the flag first, so calls made before initialisation
     * succeeds are dropped rather than queued.
     */
    public static void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogDelegate.logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogDelegate.logInfo(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogDelegate.logWarn(tag, msg);
    }

    /**
     * Runs LogDelegate.flush as a named task on TaskExecutor, keeping the flush off the thread
     * that posted it.
     */
    private static void flushLogsAsync() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{16174, 72, 75, 90, 77, 70, 113, 66, 73, 113, 77, 65, 67, 67, 79, 64, 74})) { // from class: com.bytedance.sdk.openadsdk.core.log.LogController.1
            @Override // com.bytedance.sdk.component.pool.NamedRunnable
            public void run() {
                LogDelegate.flush();
            }
        });
    }

    /**
     * The checks run in a fixed order: null config, writer already present in LogAdapter, not the
     * main process, and config disabled. Each rejection only writes a debug line and leaves
     * enabled false, so a later startLogging call tries again.
     */
    private static void initLogger(Context context, DurationConfig config) {
        String request = decrypt_string.decrypt(new int[]{14081, 46, 96, 96});
        String request2 = decrypt_string.decrypt(new int[]{62193, 176, 178, 189});
        if (config == null) {
            String request3 = decrypt_string.decrypt(new int[]{47258, 217, 214, 186, 244, 245, 238, 186, 243, 244, 243, 238, 186, 252, 245, 232, 186, 244, 245, 186, 233, 255, 238, 238, 243, 244, 253, 186, 249, 245, 244, 252, 243, 253});
            Logger2.debug(request2, request3);
        } else if (LogAdapter.logWriter != null) {
            String request4 = decrypt_string.decrypt(new int[]{64554, 102, 69, 77, 10, 94, 69, 10, 94, 69, 69, 70, 89});
            Logger2.debug(request2, request4);
        } else if (!ProcessUtils.isMainProcess(SdkContext.getContext())) {
            String request5 = decrypt_string.decrypt(new int[]{63928, 215, 214, 212, 193, 152, 213, 217, 209, 214, 152, 200, 202, 215, 219, 221, 203, 203, 152, 209, 214, 209, 204, 152, 251, 244});
            Logger2.debug(request2, request5);
        } else if (!config.isEnabled()) {
            String request6 = decrypt_string.decrypt(new int[]{55208, 219, 205, 220, 220, 193, 198, 207, 136, 198, 199, 220, 136, 199, 216, 205, 198, 136, 235, 228});
            Logger2.debug(request2, request6);
        } else {
            // The cache and files directory paths each get the same suffix, request, before they
            // go into the setup object.
            String path = context.getCacheDir().getPath();
            String path2 = context.getFilesDir().toString();
            try {
                JSONObject jSONObject = new JSONObject();
                String request7 = decrypt_string.decrypt(new int[]{2827, 105, 126, 109, 109, 110, 121, 84, 111, 98, 121, 84, 123, 106, 127, 99});
                jSONObject.putOpt(request7, path + request);
                String request8 = decrypt_string.decrypt(new int[]{27926, 122, 121, 113, 73, 114, 127, 100, 73, 102, 119, 98, 126});
                jSONObject.putOpt(request8, path2 + request);
                String request9 = decrypt_string.decrypt(new int[]{18143, 188, 176, 178, 175, 173, 186, 172, 172});
                jSONObject.putOpt(request9, Boolean.TRUE);
                String request10 = decrypt_string.decrypt(new int[]{12727, 210, 217, 212, 197, 206, 199, 195});
                jSONObject.putOpt(request10, Boolean.TRUE);
                String request11 = decrypt_string.decrypt(new int[]{17346, 174, 167, 180, 167, 174});
                jSONObject.putOpt(request11, config.getMaxDuration());
                String request12 = decrypt_string.decrypt(new int[]{57104, 124, 127, 119, 79, 118, 121, 124, 117, 79, 117, 104, 96, 79, 116, 113, 105, 99});
                jSONObject.putOpt(request12, config.getMinDuration());
                String request13 = decrypt_string.decrypt(new int[]{2562, 111, 99, 122, 93, 102, 107, 112, 93, 113, 107, 120, 103});
                // The interval is scaled by 1024 * 1024 in int arithmetic, so an interval of 3
                // gives 3,145,728, while 2048 or more wraps past Integer.MAX_VALUE.
                jSONObject.putOpt(request13, config.getInterval() * 1024 * 1024);
                String request14 = decrypt_string.decrypt(new int[]{4422, 54, 35, 52, 25, 53, 47, 60, 35});
                // Fixed value, equal to 2 * 1024 * 1024.
                jSONObject.putOpt(request14, 2097152);
                String request15 = decrypt_string.decrypt(new int[]{55177, 230, 239, 239, 229, 230, 232, 237, 214, 228, 232, 224, 231, 214, 254, 251, 224, 253, 236});
                jSONObject.putOpt(request15, Boolean.TRUE);
                // sendEvent returns false only when LogDelegate has no logger. In that case a
                // warning is logged and enabled stays false.
                if (LogDelegate.sendEvent(context, jSONObject)) {
                    // On success it installs a ComplianceInfo listener on Logger2, logs the app
                    // id, sets the tag, turns the flag on, then calls LogDelegate.reset.
                    Logger2.setListener(new ComplianceInfo());
                    String request16 = decrypt_string.decrypt(new int[]{7021, 94, 85, 84, 95});
                    LogDelegate.logEvent(context, request16, AdConfig.getInstance().getAppId());
                    String request17 = decrypt_string.decrypt(new int[]{51120, 221, 223, 222, 158, 202, 217, 218, 217, 213, 209, 192, 217, 158, 211, 223, 221});
                    LogDelegate.setTag(request17);
                    enabled = true;
                    LogDelegate.reset();
                    return;
                }
                String request18 = decrypt_string.decrypt(new int[]{41207, 158, 153, 158, 131, 215, 145, 150, 158, 155, 146, 147});
                Logger2.warn(request2, request18);
            } catch (JSONException e) {
                // A JSONException from any putOpt is only logged, and logging stays disabled.
                String str = decrypt_string.decrypt(new int[]{7429, 108, 107, 108, 113, 37, 99, 100, 108, 105, 96, 97, 63}) + e.getMessage();
                Logger2.warn(request2, str);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogDelegate.logError(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogDelegate.logVerbose(tag, msg);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogDelegate.logVerbose(tag, msg, tr);
    }

    /**
     * The first call initialises logging. Later calls either refresh the level from an enabled
     * config and schedule a flush, or release the logger when the config is null or disabled.
     */
    public static void startLogging(final DurationConfig config) {
        // initLogger applies no level and schedules no flush, so the first successful call only
        // initialises, and getMaxDuration is applied as the level on a later call.
        if (!enabled) {
            initLogger(SdkContext.getContext(), config);
        } else if (config != null && config.isEnabled()) {
            LogDelegate.setLevel(config.getMaxDuration());
            // The flush is posted 5000 ms after the level update.
            HandlerHolder.getHandler().postDelayed(new Runnable() { // from class: com.bytedance.sdk.openadsdk.core.log.LogController.2
                @Override // java.lang.Runnable
                public void run() {
                    LogController.flushLogsAsync();
                }
            }, 5000L);
        } else {
            // Reached for a null or disabled config once enabled is true. The flag stays true, so
            // the log methods keep forwarding to LogDelegate.
            LogDelegate.release();
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogDelegate.logError(tag, msg, tr);
    }

    public static void logException(String tag, Throwable e) {
        if (!enabled) {
            return;
        }
        LogDelegate.logException(tag, e);
    }
}
