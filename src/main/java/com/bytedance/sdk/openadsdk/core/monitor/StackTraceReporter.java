/*
 * Gathers call-stack snapshots for tracked events and uploads them in batches. reportWithStack
 * checks a global switch and a once-per-calendar-day limit for each key. It then captures the
 * current thread's stack and, on a background task, builds an event JSON and appends it to
 * pendingEvents. When three events are pending, or when the app goes to background and reporting
 * is not paused, flushEvents wraps them in one JSON array, clears the list and posts the batch
 * asynchronously. The response is only logged. The singleton registers itself as the lifecycle
 * listener when it is constructed.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.model.event.AdModel;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.JsonSendHandler;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 采集上报,打印调用关系流程
 */
public class StackTraceReporter implements ActivityLifecycleTracker.Listener {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile StackTraceReporter instance = null;
    /**
     * Maps each event key to the time it was last allowed through. It is static and shared by all
     * callers.
     */
    private static HashMap<String, Long> lastReportTimes = new HashMap<>();
    private static final String selfClassName = StackTraceReporter.class.getName();
    /**
     * buildStackArray skips any frame whose class-plus-method path is in this set.
     */
    private static final HashSet ignoredFrames = new HashSet(Arrays.asList(new String[]{
            decrypt_string.decrypt(new int[]{54604, 40, 45, 32, 58, 37, 39, 98, 63, 53, 63, 56, 41, 33, 98, 26, 1, 31, 56, 45, 47, 39, 98, 43, 41, 56, 24, 36, 62, 41, 45, 40, 31, 56, 45, 47, 39, 24, 62, 45, 47, 41}),
            decrypt_string.decrypt(new int[]{37344, 138, 129, 150, 129, 206, 140, 129, 142, 135, 206, 180, 136, 146, 133, 129, 132, 206, 135, 133, 148, 179, 148, 129, 131, 139, 180, 146, 129, 131, 133}),
            selfClassName,
    }));

    /**
     * A copy-on-write list, so flushEvents can iterate while background tasks keep adding events.
     */
    private CopyOnWriteArrayList<JSONObject> pendingEvents;
    private ActivityLifecycleTracker eventManager;

    private StackTraceReporter() {
        pendingEvents = new CopyOnWriteArrayList<>();
        // Registers only when a tracker exists. Without one, onBackground never runs, and only the
        // three-event threshold triggers a flush.
        eventManager = AdSettings.getInstance().getLifecycleTracker();
        if (eventManager != null) {
            eventManager.setListener(this);
        }
    }

    public static StackTraceReporter getInstance() {
        if (instance == null) {
            synchronized (StackTraceReporter.class) {
                if (instance == null) {
                    instance = new StackTraceReporter();
                }
            }
        }

        return instance;
    }

    private void flushEvents() {
        // With nothing pending, no request is built.
        if (pendingEvents != null && pendingEvents.size() > 0) {
            JSONArray logArray = new JSONArray();
            for (JSONObject obj : pendingEvents) {
                logArray.put(obj);
            }

            JSONObject jsonObject = new JSONObject();
            String arrayKey = decrypt_string.decrypt(new int[]{20370, 225, 230, 243, 230, 225, 205, 254, 251, 225, 230});
            try {
                jsonObject.put(arrayKey, logArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared before the request is sent, so events from a failed upload are not sent
            // again.
            pendingEvents.clear();

            String url = AppUtils.buildUrlAlt(decrypt_string.decrypt(new int[]{24680, 71, 9, 24, 1, 71, 9, 12, 71, 29, 6, 1, 7, 6, 71, 27, 12, 3, 71, 11, 9, 4, 4, 27, 28, 9, 11, 3, 71, 10, 9, 28, 11, 0, 71}));

            String logstr = decrypt_string.decrypt(new int[]{59160, 104, 121, 106, 121, 117, 107, 34}) + jsonObject;
            Logger2.debug(decrypt_string.decrypt(new int[]{54613, 22, 52, 57, 57, 22, 61, 52, 60, 59, 6, 33, 52, 33, 60, 38, 33, 60, 54}), logstr);

            JsonSendHandler jsonSendHandler = new JsonSendHandler(CacheManagerHolder.getInstance().getHttpClient().getClient());
            jsonSendHandler.setUrl(url);
            jsonSendHandler.sendData(jsonObject, decrypt_string.decrypt(new int[]{21562, 89, 91, 86, 86, 73, 78, 91, 89, 81}));
            // The request is asynchronous. Both callbacks only log and never return events to the
            // list.
            jsonSendHandler.enqueue(new DownloadCallback() {
                @Override
                public void onFailure(BaseRequest baseRequest, IOException e) {
                    String msg = e.getMessage();
                    Logger2.error(decrypt_string.decrypt(new int[]{45540, 167, 133, 136, 136, 167, 140, 133, 141, 138, 183, 144, 133, 144, 141, 151, 144, 141, 135}), msg);
                }

                @Override
                public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                    if (downloadResponse != null) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{39211, 104, 74, 71, 71, 104, 67, 74, 66, 69, 120, 95, 74, 95, 66, 88, 95, 66, 72}), downloadResponse.isSuccessful(), downloadResponse.getMessage());
                    } else {
                        Logger2.error(decrypt_string.decrypt(new int[]{39211, 104, 74, 71, 71, 104, 67, 74, 66, 69, 120, 95, 74, 95, 66, 88, 95, 66, 72}), decrypt_string.decrypt(new int[]{27187, 125, 86, 71, 97, 86, 64, 67, 92, 93, 64, 86, 19, 90, 64, 19, 93, 70, 95, 95}));
                    }
                }
            });

        }
    }

    /**
     * 上报入口
     */
    public void reportTrackEvent(int bitType, AdModel trackModel) {
        // A null model is dropped silently, and its key is not recorded.
        if (trackModel == null) {
            return;
        }
        String key = trackModel.getKey();
        reportWithStack(bitType, key);
    }

    private boolean isNotToday(Long tamp) {
        return !isSameDay(new Date(), new Date(tamp));
    }

    /**
     * Compares year, month and day in the default calendar. For example, 23:59 on one day and
     * 00:01 on the next count as different days, so a key passes again after midnight.
     */
    private boolean isSameDay(final Date date1, final Date date2) {
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The first time a key is seen, the current time is recorded and the event passes. After that,
     * the key passes only when its stored time falls on an earlier calendar day. An empty key is
     * rejected, and an unexpected error lets the event through.
     */
    private boolean shouldReport(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }

            Long lastCheckTime = lastReportTimes.get(key);
            if (lastCheckTime == null || lastCheckTime == 0) {
                long timestamp = System.currentTimeMillis();
                // If the clock reads 0 or less, nothing is stored, but the event still passes, so
                // the next call with the same key passes as well.
                if (timestamp > 0) {
                    lastReportTimes.put(key, timestamp);
                }
                return true;
            } else {
                if (isNotToday(lastCheckTime)) {
                    lastReportTimes.put(key, System.currentTimeMillis());
                    return true;
                }
                return false;
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{57213, 30, 28, 17, 17, 14, 9, 28, 30, 22, 93, 24, 15, 15, 18, 15, 71}) + e.getMessage());
        }
        return true;
    }

    public void reportWithStack(int bitType, String key) {
        if (!MonitorSwitch.isEnabled()) {
            return;
        }
        if (!shouldReport(key)) {
            return;
        }
        // Captured on the calling thread before the hand-off, because the worker thread's stack
        // would not show the caller.
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{33056, 67, 65, 76, 76, 99, 72, 65, 73, 78, 115, 84, 65, 84, 73, 83, 84, 73, 67})) {
            @Override
            public void run() {
                JSONObject json = buildEventJson(bitType, key, elements);
                pendingEvents.add(json);
                // Events gather until the list holds three. The add that makes three then flushes
                // all of them together.
                if (pendingEvents.size() < 3) {
                    return;
                }
                try {
                    flushEvents();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }

            }
        }, 1);

    }

    /**
     * Builds one event record from the key, the SDK and app version details, the build ID, a
     * constant tag, bitType, the current time, the filtered stack and device info. If a put throws
     * JSONException, the fields added before it are kept.
     */
    private JSONObject buildEventJson(final int bitType, final String key, StackTraceElement[] elements) {
        String stackName = decrypt_string.decrypt(new int[]{16927, 124, 126, 115, 115, 108, 107, 126, 124, 116});
        JSONObject jsonObject = new JSONObject();

        try {
            String keyName = decrypt_string.decrypt(new int[]{65450, 216, 195, 222});
            jsonObject.put(keyName, key);

            String sdkInfoName = decrypt_string.decrypt(new int[]{59318, 215, 198, 198, 223, 210});
            jsonObject.put(sdkInfoName, AdSettings.getInstance().getSdkInfo());

            String appInfoName = decrypt_string.decrypt(new int[]{47605, 148, 133, 133, 170, 131, 144, 135, 134, 156, 154, 155});
            jsonObject.put(appInfoName, AppUtils.getVersionName());

            String buildIdName = decrypt_string.decrypt(new int[]{4388, 69, 64, 123, 87, 64, 79, 123, 82, 65, 86, 87, 77, 75, 74});
            jsonObject.put(buildIdName, SdkConstants.BUILD_ID);

            String constantName = decrypt_string.decrypt(new int[]{48207, 63, 35, 58, 40, 38, 33, 16, 57, 42, 61, 60, 38, 32, 33});
            String constantValue = decrypt_string.decrypt(new int[]{50984, 30, 6, 28, 6, 27, 6, 24});
            jsonObject.put(constantName, constantValue);

            String bitTypeName = decrypt_string.decrypt(new int[]{4502, 247, 242, 226, 239, 230, 243});
            jsonObject.put(bitTypeName, bitType);

            String timestampName = decrypt_string.decrypt(new int[]{24239, 219, 198, 194, 202, 220, 219, 206, 194, 223});
            jsonObject.put(timestampName, System.currentTimeMillis());
            jsonObject.put(stackName, buildStackArray(elements));

            String labelName = decrypt_string.decrypt(new int[]{34921, 29, 16, 25, 12});
            // stackName is used both as the key of the stack array and as the value of the label
            // field.
            jsonObject.put(labelName, stackName);

            String deviceInfoName = decrypt_string.decrypt(new int[]{11217, 181, 180, 167, 184, 178, 180, 142, 184, 191, 183, 190});
            jsonObject.put(deviceInfoName, DeviceInfo.buildInfo(SdkContext.getContext(), bitType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Walks the frames from the innermost call outward and skips nulls and ignored paths. At the
     * first class with the given name prefix it stops and returns only the frames gathered before
     * it.
     */
    private JSONArray buildStackArray(StackTraceElement[] elements) {
        JSONArray arrayJson = new JSONArray();
        for (StackTraceElement element : elements) {
            if (element != null) {
                final String path = element.getClassName() + decrypt_string.decrypt(new int[]{33039, 33}) + element.getMethodName();
                // 跳过忽略列表中的栈帧
                if (ignoredFrames.contains(path)) {
                    continue;
                }
                // 遇到指定前缀的类时停止采集
                final String className = element.getClassName();
                if (className != null && className.startsWith(decrypt_string.decrypt(new int[]{46619, 122, 117, 127, 105, 116, 114, 127, 53, 122, 107, 107}))) {
                    return arrayJson;
                }
                arrayJson.put(element.toString());
            }
        }
        return arrayJson;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        // Sends the pending batch early whenever the app moves to background, unless reporting is
        // paused.
        if (AdSettings.getInstance().isReportingPaused()) {
            return;
        }
        flushEvents();
    }
}
