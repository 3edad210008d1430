/*
 * Loads ad video media and reports how each load went. load rejects missing or unpreloadable
 * params, moves off the main thread, then requestVideo uses the ad's status and an auto-load flag
 * to decide whether a bridge service is asked for an ad report first. On each branch that does not
 * throw, fillLoadResult writes a result into the params' extra JSON before startLoad runs.
 * startLoad sets timeouts and may report and stop early. Otherwise it hands the params to
 * PreloadManager or to a shared MediaLoader chosen by mode, and wraps the caller's callback so
 * each outcome is also reported.
 */
package com.bytedance.sdk.openadsdk.core.video.tracking;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.listener.VideoListener;
import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.proxy.core.preload.PreloadManager;
import com.bykv.vk.openvk.component.video.cache.manager.VideoCacheLoader;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.LoggerProvider;
import com.bytedance.sdk.openadsdk.core.bridge.AdCallback;
import com.bytedance.sdk.openadsdk.core.bridge.AdReportBuilder;
import com.bytedance.sdk.openadsdk.core.bridge.BridgeEventHandler;
import com.bytedance.sdk.openadsdk.core.bridge.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.bridge.PitayaInitializer;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.event2.BaseVideoInfo;
import com.bytedance.sdk.openadsdk.event2.DurationEvent;
import com.bytedance.sdk.openadsdk.event2.LabeledEventInfo;
import com.bytedance.sdk.openadsdk.event2.LabeledReportInfo;
import com.bytedance.sdk.openadsdk.event2.PageEvent;
import com.bytedance.sdk.openadsdk.video.event.ReportEvent;
import com.bytedance.sdk.openadsdk.counter.VideoReporter;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoLoader {
    /**
     * Loader for every mode except 1, built lazily in selectLoader; volatile so the double-checked
     * locking there sees a fully built instance.
     */
    private static volatile MediaLoader primaryLoader;
    /**
     * Loader for mode 1, built lazily in selectLoader under the same class lock as primaryLoader.
     */
    private static volatile MediaLoader secondaryLoader;

    /**
     * Only a failed-status ad (7 or 8) with auto-load on, a registered plugin 10003 and an enabled
     * ExtraConfig reaches the bridge; all other cases record a result code and load at once.
     * Exceptions here are only logged, so the callback then hears nothing.
     */
    private static void requestVideo(PlayParams playParams, MediaLoader.LoadCallback callback, AdData adData) {
        try {
            long startTime = System.currentTimeMillis();
            // A null ad keeps status 0, which isFailedCode rejects, so it takes the last else
            // branch.
            int status = 0;
            if (adData != null) {
                status = adData.getStatus();
            }
            boolean autoLoadEnabled = PitayaInitializer.isAutoLoadEnabled();
            boolean isFailedStatus = isFailedCode(status);
            String TAG = decrypt_string.decrypt(new int[]{49264, 0, 25, 4});
            String message;
            if (isFailedStatus && autoLoadEnabled) {
                // Without plugin 10003, handleFailure runs with autoLoadEnabled true, so the
                // recorded code is -6.
                if (SdkContext.getPluginBridge(10003) == null) {
                    message = decrypt_string.decrypt(new int[]{2926, 7, 29, 78, 29, 11, 28, 24, 7, 13, 11, 78, 8, 15, 2, 29, 11});
                    Logger2.debug(TAG, message);
                    handleFailure(playParams, callback, adData, startTime, autoLoadEnabled);
                } else {
                    ExtraConfig spareBridgeService = AutoService.get(ExtraConfig.class);
                    if (spareBridgeService != null && spareBridgeService.isEnabled()) {
                        // Kept final so the handler reports the result against the same JSON that
                        // was sent.
                        final JSONObject params = new AdReportBuilder().getAdJson(playParams);
                        spareBridgeService.invoke(decrypt_string.decrypt(new int[]{48077, 187, 164, 169, 168, 162, 146, 174, 172, 174, 165, 168}), params, new BridgeEventHandler() {
                            @Override
                            public ValueSet handleEventPayload(int requestCode, AdCallback adCallback) {
                                EventManager.getInstance().reportResult(adCallback == null ? null : adCallback.getResult(), params);
                                // Loading continues only when the bridge calls this handler;
                                // handleResponse always returns null, so that is what the bridge
                                // gets back.
                                return handleResponse(requestCode, adCallback, playParams, callback, startTime, adData);
                            }
                        });
                    } else {
                        message = decrypt_string.decrypt(new int[]{16860, 178, 179, 168, 252, 181, 178, 181, 168});
                        // Service missing or disabled: result -1000, status -8, plus the time
                        // spent so far, then the plain load.
                        fillLoadResult(playParams, -1000, -8, message, null, System.currentTimeMillis() - startTime);
                        startLoad(playParams, callback, adData);
                    }
                }
            } else {
                message = decrypt_string.decrypt(new int[]{63647, 246, 236, 191, 240, 235, 247, 250, 237, 191, 254, 251});
                Logger2.debug(TAG, message);
                // Reached when the status is not 7 or 8, or when auto-load is off. Example: status
                // 7 with auto-load off gives code -9; status 3 with auto-load on gives -6.
                handleFailure(playParams, callback, adData, startTime, autoLoadEnabled);
            }
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{34583, 103, 126, 99, 55, 103, 101, 114, 115, 126, 116, 99, 55, 114, 101, 101, 120, 101, 45}) + e.getMessage());
        }
    }

    /**
     * Each timeout is 6 * 1000 = 6000 ms. When adData is present, a reportable click or extra code
     * 400 ends the method before any load, and the caller's callback is never called.
     */
    private static void startLoad(final PlayParams playParams, final MediaLoader.LoadCallback callback, final AdData adData) {
        playParams.setConnectTimeout(6 * 1000);
        playParams.setReadTimeout(6 * 1000);
        playParams.setWriteTimeout(6 * 1000);
        if (adData != null) {
            if (ClickReporter.isReportable(adData)) {
                return;
            }
            // Code 400 only reports the request; any other code reports progress and then loads.
            if (playParams.getExtraCode() == 400) {
                reportRequest(playParams, adData);
                return;
            } else {
                reportPlayProgress(playParams, adData);
            }
        }

        // elapsedRealtime is monotonic, so the durations measured here are not thrown off by
        // wall-clock changes. requestVideo measures with currentTimeMillis instead.
        final long startTime = SystemClock.elapsedRealtime();
        MediaLoader.LoadCallback loadCallback = new MediaLoader.LoadCallback() {
            @Override
            public void onSuccess(PlayParams loadedParams, int source) {
                if (callback != null) {
                    callback.onSuccess(loadedParams, source);
                }

                if (adData != null) {
                    reportPlayEvent(playParams, adData, SystemClock.elapsedRealtime() - startTime);
                }

                Logger2.debug(decrypt_string.decrypt(new int[]{33555, 69, 122, 119, 118, 124, 67, 97, 118, 127, 124, 114, 119, 70, 103, 122, 127, 96}),
                        decrypt_string.decrypt(new int[]{41245, 109, 116, 105, 61, 114, 115, 75, 116, 121, 120, 114, 77, 111, 120, 113, 114, 124, 121, 78, 104, 126, 126, 120, 110, 110, 39, 61}), playParams.getCacheKey());
            }

            @Override
            public void onFinish(PlayParams loadedParams, int source) {
                // A finish reaches the caller as onSuccess with the same source. It is reported
                // through reportRequest, with no duration.
                if (callback != null) callback.onSuccess(loadedParams, source);
                if (adData != null) reportRequest(playParams, adData);
                Logger2.debug(decrypt_string.decrypt(new int[]{7678, 168, 151, 154, 155, 145, 174, 140, 155, 146, 145, 159, 154, 171, 138, 151, 146, 141}), decrypt_string.decrypt(new int[]{15992, 8, 17, 12, 88, 27, 25, 22, 27, 29, 20, 66, 88}), playParams.getCacheKey());
            }

            @Override
            public void onError(PlayParams loadedParams, int source, String error) {
                // The error is forwarded unchanged, then reported with the elapsed time, source
                // and error text.
                if (callback != null) {
                    callback.onError(loadedParams, source, error);
                }

                if (adData != null) {
                    reportError(playParams, adData, SystemClock.elapsedRealtime() - startTime, source, error);
                }

                Logger2.debug(decrypt_string.decrypt(new int[]{19340, 218, 229, 232, 233, 227, 220, 254, 233, 224, 227, 237, 232, 217, 248, 229, 224, 255})
                        , decrypt_string.decrypt(new int[]{56070, 118, 111, 114, 38, 105, 104, 80, 111, 98, 99, 105, 86, 116, 99, 106, 105, 103, 98, 64, 103, 111, 106, 60, 38}), playParams.getCacheKey());
            }
        };

        try {
            // Below API 23 (M) with mode 0, the PreloadManager takes the params and loadCallback
            // is not used, so this method triggers no callback. isSupported is false for this same
            // case, so the report methods skip it too.
            if (playParams.getMode() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Android 6.0 以下且 mode 为 0 时交给预加载管理器
                PreloadManager.getInstance().preload(playParams);
            } else {
                // Mode 1 picks the preloader and other modes pick the cache loader, both reused
                // across calls.
                selectLoader(playParams)
                        .load(
                                SdkContext.getContext(),
                                playParams,
                                loadCallback
                        );
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously by preload or load land here. The caller gets
            // onError with source -1 and the exception message, and the same is reported.
            if (callback != null) {
                Logger2.debug(decrypt_string.decrypt(new int[]{19976, 120, 97, 124, 40, 109, 112, 107, 109, 120, 124, 97, 103, 102, 40, 103, 102, 94, 97, 108, 109, 103, 88, 122, 109, 100, 103, 105, 108, 78, 105, 97, 100, 50, 40}), playParams.getCacheKey());
                callback.onError(playParams, -1, e.getMessage());
            }
            if (adData != null) {
                reportError(playParams, adData, SystemClock.elapsedRealtime() - startTime, -1, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the field is set, and
     * the second read inside the lock stops two threads from both building a loader.
     */
    private static MediaLoader selectLoader(final PlayParams playParams) {
        if (playParams.getMode() == 1) {
            if (secondaryLoader == null) {
                synchronized (VideoLoader.class) {
                    if (secondaryLoader == null) {
                        secondaryLoader = new VideoPreloader();
                    }
                }
            }
            return secondaryLoader;
        }

        if (primaryLoader == null) {
            synchronized (VideoLoader.class) {
                if (primaryLoader == null) {
                    primaryLoader = new VideoCacheLoader();
                }
            }
        }
        return primaryLoader;
    }

    /**
     * Null params give the callback onSuccess(null, -100) and nothing else. Params need a positive
     * chunk size or default mode. Example: chunk size 0 without default mode also ends in
     * onSuccess with -100, plus a zero-duration report if the ad's status is 3, 4, 7 or 8.
     */
    public static void load(final PlayParams playParams, final MediaLoader.LoadCallback callback) {
        if (playParams == null) {
            handleNoResponse(null, callback, null);
            return;
        }

        String message = decrypt_string.decrypt(new int[]{43567, 95, 93, 74, 67, 64, 78, 75, 121, 70, 75, 74, 64, 15}) + playParams.getChunkSize() + decrypt_string.decrypt(new int[]{54090, 106}) + playParams.isDefaultMode();
        Logger2.debug(decrypt_string.decrypt(new int[]{7822, 254, 231, 250, 239, 247, 239, 209, 235, 246, 250, 209, 254, 226, 251, 233, 231, 224}), message);

        // Read before any thread switch so both branches use the same ad model.
        final AdData adData = getAdModel(playParams);

        boolean preloadable = playParams.getChunkSize() > 0 || playParams.isDefaultMode();
        if (!preloadable) {
            handleNoResponse(playParams, callback, adData);
            return;
        }

        // 判断是否在主线程，是的话切换到其他线程执行
        if (ThreadUtils.isMainThread()) {
            // On the main thread requestVideo is queued on TaskExecutor and load returns at once;
            // otherwise it runs on the calling thread.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{22855, 36, 52, 45, 24, 49, 23, 53, 34, 43, 40, 38, 35})) {
                @Override
                public void run() {
                    requestVideo(playParams, callback, adData);
                }
            });
        } else {
            requestVideo(playParams, callback, adData);
        }
    }

    /**
     * load for a caller that hears only the outcome: a finish comes to it as a success, as load
     * forwards it.
     */
    public static void loadWithListener(PlayParams playParams, final VideoListener listener) {
        // A null listener becomes a null callback, which the whole load path allows because each
        // use of the callback checks for null first.
        load(playParams, listener == null ? null : new MediaLoader.LoadCallback() {
            @Override
            public void onSuccess(PlayParams params, int code) {
                listener.onSuccess(params, code);
            }

            @Override
            public void onFinish(PlayParams params, int code) {
                listener.onSuccess(params, code);
            }

            @Override
            public void onError(PlayParams params, int code, String message) {
                listener.onError(params, code, message);
            }
        });
    }

    /**
     * Result -1000 with code -6 when auto-load is on, or -9 when it is off, plus wall-clock ms
     * since the given start time; then the plain load.
     */
    private static void handleFailure(PlayParams playParams, MediaLoader.LoadCallback callback, AdData adData, long time, boolean autoLoadEnabled) {
        int errorCode = autoLoadEnabled ? -6 : -9;
        long duration = System.currentTimeMillis() - time;

        fillLoadResult(playParams, -1000, errorCode, decrypt_string.decrypt(new int[]{31730, 144, 128, 155, 150, 149, 151, 210, 155, 129, 210, 156, 135, 158, 158}), null, duration);
        startLoad(playParams, callback, adData);
    }

    /**
     * playParams can be null here (from load's null check); adData is then null too, so no report
     * is tried. The -100 source goes to onSuccess, not onError.
     */
    private static void handleNoResponse(PlayParams playParams, MediaLoader.LoadCallback callback, AdData adData) {
        if (callback != null) {
            callback.onSuccess(playParams, -100);
        }

        // Reports only for status 3, 4, 7 or 8, with a duration of 0.
        if (adData != null && (isFailedCode(adData.getStatus()) || isRetryableCode(adData.getStatus()))) {
            reportPlayEvent(playParams, adData, 0L);
        }
    }

    /**
     * Writes six entries into the params' extra JSON: result code, status code, message, the value
     * from LoggerProvider.provide(), the response and the duration. If a put throws, the rest are
     * skipped and only a log line remains.
     */
    private static void fillLoadResult(PlayParams playParams, int resultCode, int statusCode, String message, JSONObject response, long time) {
        JSONObject extraJson = playParams.getExtraJson();
        try {
            extraJson.put(decrypt_string.decrypt(new int[]{40730, 106, 115, 110, 123, 99, 123, 69, 121, 123, 121, 114, 127, 69, 105, 115, 96, 127}), resultCode);
            extraJson.put(decrypt_string.decrypt(new int[]{14362, 106, 115, 110, 123, 99, 123, 69, 121, 117, 126, 127}), statusCode);
            extraJson.put(decrypt_string.decrypt(new int[]{46300, 172, 181, 168, 189, 165, 189, 131, 177, 175, 187}), message);
            extraJson.put(decrypt_string.decrypt(new int[]{63629, 232, 245, 249, 210, 253, 225, 248, 234, 228, 227, 210, 238, 226, 233, 232}), LoggerProvider.provide());
            extraJson.put(decrypt_string.decrypt(new int[]{12905, 25, 8, 10, 2, 8, 14, 12}), response);
            extraJson.put(decrypt_string.decrypt(new int[]{47225, 11, 12, 23, 38, 13, 24, 10, 18, 38, 20, 16, 21, 21, 10}), time);
        } catch (Exception e) {
            Logger2.info(decrypt_string.decrypt(new int[]{2164, 4, 29, 0, 78, 84, 21, 16, 16, 78}) + e.getMessage());
        }
    }

    /**
     * Each missing piece gets its own status code: null callback -2, null result -3, null values
     * -4; otherwise -5 unless success brings a response. Every branch records the outcome and then
     * runs startLoad, unless an exception is thrown. The return value is always null.
     */
    private static ValueSet handleResponse(int requestCode, AdCallback callback, final PlayParams playParams, final MediaLoader.LoadCallback loadCallback, long time, AdData adData) {
        try {
            if (callback == null) {
                String message = decrypt_string.decrypt(new int[]{38841, 203, 220, 202, 204, 213, 205, 244, 214, 221, 220, 213, 153, 208, 202, 153, 215, 204, 213, 213});
                fillLoadResult(playParams, -1000, -2, message, null, System.currentTimeMillis() - time);
                startLoad(playParams, loadCallback, adData);
            } else {
                Result result = callback.getResult();
                if (result == null) {
                    String message = decrypt_string.decrypt(new int[]{38605, 191, 168, 190, 184, 161, 185, 237, 164, 190, 237, 163, 184, 161, 161});
                    fillLoadResult(playParams, -1000, -3, message, null, System.currentTimeMillis() - time);
                    startLoad(playParams, loadCallback, adData);
                } else {
                    ValueSet values = result.values();
                    if (values == null) {
                        String message = decrypt_string.decrypt(new int[]{56950, 0, 23, 26, 3, 19, 86, 31, 5, 86, 24, 3, 26, 26});
                        fillLoadResult(playParams, -1000, -4, message, null, System.currentTimeMillis() - time);
                        startLoad(playParams, loadCallback, adData);
                    } else {
                        // Slot 2 drives the success case, slot 5 is only logged, slot 3 is what
                        // gets recorded as the response, and slot 4 supplies the failure message.
                        JSONObject response = values.objectValue(2, JSONObject.class);
                        String responseBody = values.stringValue(5);
                        JSONObject response2 = values.objectValue(3, JSONObject.class);
                        JSONObject extra = values.objectValue(4, JSONObject.class);

                        int resultCode = -1000;
                        int statusCode = -5;
                        String message = null;
                        // Success without a slot-2 object falls to neither branch, so the result
                        // stays -1000, status -5, with a null message.
                        if (result.isSuccess() && response != null) {
                            Logger2.info(decrypt_string.decrypt(new int[]{13242, 202, 211, 206, 154, 206, 219, 201, 209, 128}) + response + decrypt_string.decrypt(new int[]{24592, 48, 114, 101, 99, 121, 42}) + responseBody);
                            // Codes come from the response, defaulting to -1 for the result and
                            // 200 for the status when their keys are absent.
                            resultCode = response.optInt(decrypt_string.decrypt(new int[]{49616, 160, 185, 164, 177, 169, 177, 143, 179, 177, 179, 184, 181, 143, 163, 185, 170, 181}), -1);
                            statusCode = response.optInt(decrypt_string.decrypt(new int[]{12963, 211, 202, 215, 194, 218, 194, 252, 192, 204, 199, 198}), 200);
                            message = decrypt_string.decrypt(new int[]{21026, 81, 87, 65, 65, 71, 81, 81});
                            // The successful response is cached against these params with the
                            // codes just read.
                            AdReportBuilder.cacheAdObject(playParams, response, resultCode, statusCode);
                        } else if (!result.isSuccess()) {
                            Logger2.info(decrypt_string.decrypt(new int[]{9331, 3, 26, 7, 73}) + response2 + decrypt_string.decrypt(new int[]{35804, 252, 185, 174, 174, 179, 174, 230}) + extra);
                            if (extra != null) {
                                message = extra.toString();
                            }
                        }

                        // response2 (slot 3) is written as the response on success and failure
                        // alike.
                        fillLoadResult(playParams, resultCode, statusCode, message, response2, System.currentTimeMillis() - time);
                        startLoad(playParams, loadCallback, adData);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.info(decrypt_string.decrypt(new int[]{597, 37, 60, 33, 111, 117, 48, 39, 39, 58, 39, 111}) + e.getMessage());
        }

        return null;
    }

    /**
     * True on API 23 and later; below that only when mode is not 0. Each report method returns
     * early when this is false.
     */
    private static boolean isSupported(PlayParams playParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return playParams.getMode() != 0;
    }

    /**
     * Reports a labeled event carrying the URL and chunk size, and the same extra JSON the other
     * report methods build.
     */
    private static void reportRequest(final PlayParams playParams, final AdData adData) {
        if (!isSupported(playParams)) {
            return;
        }

        final String tag = AppUtils.getTypeNameFromAd(adData);
        JSONObject extra = VideoReporter.buildReportJson(
                playParams,
                null,
                -1,
                playParams.getMode(),
                adData
        );

        LabeledEventInfo videoInfo = new LabeledEventInfo(playParams.getUrl(), playParams.getChunkSize());
        videoInfo.setPlayer(playParams);

        VideoReporter.reportLabeledEvent(new ReportEvent<LabeledEventInfo>(adData, tag, extra, videoInfo));
    }

    /**
     * Returns the extra stored under the ad-model key only when it is an AdData; a missing or
     * differently typed value gives null.
     */
    public static AdData getAdModel(PlayParams playParams) {
        if (playParams == null) {
            return null;
        }

        Object obj = playParams.getExtra(decrypt_string.decrypt(new int[]{53242, 151, 155, 142, 159, 136, 147, 155, 150, 165, 151, 159, 142, 155}));

        if (obj instanceof AdData) {
            return (AdData) obj;
        }

        return null;
    }

    /**
     * The duration passed in becomes the event's duration; handleNoResponse passes 0 and
     * startLoad's onSuccess passes the measured load time.
     */
    public static void reportPlayEvent(PlayParams playParams, final AdData adData, long maxRetryDurationMillis) {
        if (!isSupported(playParams)) {
            return;
        }

        final String tag = AppUtils.getTypeNameFromAd(adData);
        JSONObject extra = VideoReporter.buildReportJson(
                playParams,
                null,
                -1,
                playParams.getMode(),
                adData
        );

        final DurationEvent videoInfo = new DurationEvent();
        videoInfo.setUrl(playParams.getUrl());
        videoInfo.setSize(playParams.getChunkSize());
        videoInfo.setDurationMs(maxRetryDurationMillis);
        videoInfo.setPlayer(playParams);

        // Only extra level 1 is kept; any other value, such as 2, is reported as 0.
        if (playParams.getExtraLevel() == 1) {
            videoInfo.setExtraLevel(1L);
        } else {
            videoInfo.setExtraLevel(0L);
        }

        Logger2.debug(decrypt_string.decrypt(new int[]{27715, 51, 42, 55}), decrypt_string.decrypt(new int[]{43287, 123, 120, 116, 118, 123, 72, 116, 118, 116, 127, 114, 45}) + videoInfo.getDurationMs());

        VideoReporter.reportDurationEvent(new ReportEvent<DurationEvent>(adData, tag, extra, videoInfo));
    }

    /**
     * Size is the whole file in default mode, else the chunk. Example: default mode, file
     * 5,000,000, chunk 1,048,576 gives 5,000,000.
     */
    private static void reportPlayProgress(PlayParams playParams, final AdData adData) {
        if (!isSupported(playParams)) {
            return;
        }

        long intactSize = playParams.isDefaultMode() ? playParams.getFileSize() : playParams.getChunkSize();
        final String tag = AppUtils.getTypeNameFromAd(adData);
        JSONObject extra = VideoReporter.buildReportJson(playParams, null, -1, playParams.getMode(), adData);

        LabeledReportInfo videoInfo = new LabeledReportInfo(playParams.getUrl(), intactSize);
        videoInfo.setPlayer(playParams);

        VideoReporter.reportLabeledReport(new ReportEvent<LabeledReportInfo>(adData, tag, extra, videoInfo));
    }

    /**
     * The error code and text come from the loader callback or the caught exception; a null or
     * empty text is replaced by the default text.
     */
    private static void reportError(PlayParams playParams, final AdData adData, long maxRetryDurationMillis, int code, String error) {
        if (!isSupported(playParams)) {
            return;
        }

        final String tag = AppUtils.getTypeNameFromAd(adData);
        JSONObject extra = VideoReporter.buildReportJson(
                playParams,
                null,
                -1,
                playParams.getMode(),
                adData
        );

        final PageEvent videoInfo = new PageEvent();
        videoInfo.setPageUrl(playParams.getUrl());
        videoInfo.setSize((long) playParams.getChunkSize());
        videoInfo.setDuration(maxRetryDurationMillis);
        videoInfo.setCode(code);
        String defaultText = decrypt_string.decrypt(new int[]{13563});
        videoInfo.setMessage(TextUtils.isEmpty(error) ? defaultText : error);
        // The extra message is always the default text, whatever error arrived.
        videoInfo.setExtraMessage(defaultText);
        videoInfo.setPlayer(playParams);

        VideoReporter.reportSimpleEvent(new ReportEvent<PageEvent>(adData, tag, extra, videoInfo));
    }

    /**
     * Statuses 3 and 4; they are used only to decide whether handleNoResponse reports.
     */
    private static boolean isRetryableCode(int code) {
        return code == 3 || code == 4;
    }

    /**
     * Statuses 7 and 8; they gate the bridge path in requestVideo and reporting in
     * handleNoResponse.
     */
    private static boolean isFailedCode(int code) {
        return code == 8 || code == 7;
    }
}
