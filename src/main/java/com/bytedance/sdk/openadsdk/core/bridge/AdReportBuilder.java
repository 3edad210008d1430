/*
 * Builds a JSON report for one video ad's playback from several sources: EventCounter totals,
 * environment data (network type, local hour, time since the first recorded resume), per-video
 * playback details, a cached trigger object, SDK fields, and data returned by an ExtraConfig
 * service. Trigger objects are stored statically by cacheAdObject under a positive group id.
 * markCachedEvent and markCachedAction later edit those same objects in place, and buildAdJson
 * attaches one to each report. The cache and the trace sequence are static and shared by all
 * instances. Each builder catches its own exceptions and returns whatever it had filled in so far.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.LoggerProvider;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.tracking.VideoLoader;
import com.bytedance.sdk.openadsdk.counter.EventCounter;
import com.common.decrypt_string;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdReportBuilder {

    /**
     * Maps a positive group id, as a decimal string, to the trigger object passed to
     * cacheAdObject. The stored reference is edited later by the mark methods. Safe to use across
     * threads as a map, but the JSONObjects it holds are not guarded.
     */
    private static final ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();
    /**
     * Set by the ExtraConfig callback in fetchRemoteData, or to an empty object when no service
     * exists. It keeps its value between calls on the same instance.
     */
    private JSONObject successData;
    private JSONObject failData;
    /**
     * Process-wide counter that gives each trace id a distinct, increasing middle part.
     */
    private static AtomicInteger sequence = new AtomicInteger();

    /**
     * Reads the play settings, then attaches each sub-object under its own key and copies some
     * scalar fields from those sub-objects to the top level. A null AdData gives an empty object.
     * Any Throwable, including a non-numeric config string in parseInt, stops filling at that
     * point, and the partly built object is still returned.
     */
    private JSONObject buildAdJson(PlayParams playParams) {
        final String adInfoIntKey = decrypt_string.decrypt(new int[]{55479, 214, 211, 232, 196, 219, 216, 195, 232, 195, 206, 199, 210});
        final String environmentLongKey = decrypt_string.decrypt(new int[]{11905, 242, 229, 234, 222, 231, 230, 222, 245, 232, 236, 228});
        final String environmentStringKey = decrypt_string.decrypt(new int[]{63007, 126, 124, 124, 122, 108, 108});
        final String environmentIntKey = decrypt_string.decrypt(new int[]{22059, 67, 68, 94, 89});
        JSONObject adJson = new JSONObject();
        try {
            AdData adData = VideoLoader.getAdModel(playParams);
            if (adData == null) {
                return adJson;
            }
            final String configKey = decrypt_string.decrypt(new int[]{3112});
            final String maxCacheMbSize = AppUtils.getStringValue(adData, configKey);
            // An empty or null config string counts as a buffer size of 0. For example, "" gives 0
            // and "16" gives 16.
            final int maxBufferCacheSize = TextUtils.isEmpty(maxCacheMbSize) ? 0 : Integer.parseInt(maxCacheMbSize);
            final int precacheBufferLength = AppUtils.getPrecacheBufferLength(adData);
            JSONObject countsJson = EventCounter.toJson();
            final String countsKey = decrypt_string.decrypt(new int[]{53046, 64, 95, 82, 83, 89, 105, 85, 89, 67, 88, 66});
            adJson.put(countsKey, countsJson);
            JSONObject environmentJson = buildEnvironmentJson();
            final String environmentKey = decrypt_string.decrypt(new int[]{34189, 233, 232, 251, 228, 238, 232});
            adJson.put(environmentKey, environmentJson);
            // Each call also consumes one value from the static sequence through buildTraceId.
            JSONObject adInfoJson = buildAdInfoJson(playParams, maxBufferCacheSize, precacheBufferLength);
            final String adInfoKey = decrypt_string.decrypt(new int[]{61196, 111, 121, 126, 126, 105, 98, 120, 83, 122, 101, 104, 105, 99});
            adJson.put(adInfoKey, adInfoJson);
            // The cache is looked up by the buffer size as text, for example 16 becomes "16". Size
            // 0 never matches, because cacheAdObject stores only ids above zero. With org.json,
            // putting a null value removes the key, so the trigger field is simply absent when
            // nothing is cached.
            JSONObject triggerJson = getCachedJson(String.valueOf(maxBufferCacheSize));
            final String triggerKey = decrypt_string.decrypt(new int[]{22170, 234, 232, 255, 254, 243, 249, 238, 197, 239, 233, 255});
            adJson.put(triggerKey, triggerJson);
            JSONObject deviceJson = buildDeviceJson();
            final String deviceKey = decrypt_string.decrypt(new int[]{44545, 98, 114, 107, 94, 113, 109, 116, 102, 104, 111});
            adJson.put(deviceKey, deviceJson);
            final String remoteMethodName = decrypt_string.decrypt(new int[]{2318, 120, 103, 106, 107, 97, 81, 109, 111, 109, 102, 107});
            // May be null or hold data from an earlier call; see fetchRemoteData.
            JSONObject remoteJson = fetchRemoteData(remoteMethodName);
            final String remoteKey = decrypt_string.decrypt(new int[]{5008, 224, 241, 243, 251, 241, 247, 245});
            adJson.put(remoteKey, remoteJson);

            // These copies need environmentJson and adInfoJson to be built first. A key missing
            // from a sub-object falls back to the opt default of 0 or an empty string.
            adJson.put(environmentIntKey, environmentJson.optInt(environmentIntKey));
            final String fileSizeKey = decrypt_string.decrypt(new int[]{62863, 249, 230, 235, 234, 224, 208, 252, 230, 245, 234});
            adJson.put(fileSizeKey, playParams.getFileSize());
            final String bufferSizeKey = decrypt_string.decrypt(new int[]{39687, 117, 110, 115});
            adJson.put(bufferSizeKey, maxBufferCacheSize);
            final String chunkSizeKey = decrypt_string.decrypt(new int[]{9544, 56, 58, 45, 36, 39, 41, 44, 23, 59, 33, 50, 45});
            adJson.put(chunkSizeKey, playParams.getChunkSize());

            adJson.put(environmentStringKey, environmentJson.optString(environmentStringKey));
            adJson.put(environmentLongKey, environmentJson.optLong(environmentLongKey));
            adJson.put(adInfoIntKey, adInfoJson.optInt(adInfoIntKey));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adJson;
    }

    /**
     * Joins five parts with the same separator: the id, the primary device id, the next sequence
     * value, the cache key and the current time in milliseconds. For example, an id of 16 and a
     * third call give 16, device id, 3, key and millis, in that order.
     */
    private static String buildTraceId(int id, String cacheKey) {
        final int traceId = sequence.incrementAndGet();
        final String deviceId = DeviceInfo.getPrimaryId();
        final String separator = decrypt_string.decrypt(new int[]{30304, 77});
        return id + separator + deviceId + separator + traceId + separator + cacheKey + separator + System.currentTimeMillis();
    }

    /**
     * Empty or null ids return null without a map access. Otherwise the stored object is returned
     * as is, not a copy.
     */
    private static JSONObject getCachedJson(String triggerId) {
        if (TextUtils.isEmpty(triggerId)) {
            return null;
        }
        return cache.get(triggerId);
    }

    /**
     * Records an event code and its timestamp on the cached trigger object whose key is the ad
     * model's unique id. Nothing changes unless that object has a non-empty cache-key string that
     * contains this video's cache key. The check is a substring match, so a key that appears
     * inside a longer one also matches. Because the cached object is edited in place, later
     * reports that attach it carry these fields, and a second call overwrites them.
     */
    public static void markCachedEvent(int event, long timestamp, AdData adData, PlayParams playParams) {
        if (adData == null || playParams == null) {
            return;
        }
        AdModel adModel = adData.getAdModel();
        if (adModel == null) {
            return;
        }
        final String uniqueId = adModel.getUniqueId();
        try {
            JSONObject triggerJson = getCachedJson(uniqueId);
            if (triggerJson == null) {
                return;
            }
            final String cacheKey = playParams.getCacheKey();
            final String cacheKeysKey = decrypt_string.decrypt(new int[]{17350, 178, 180, 167, 165, 163, 153, 175, 162});
            String mapStr = triggerJson.optString(cacheKeysKey);
            if (TextUtils.isEmpty(mapStr)) {
                return;
            }
            // only entries that reference this video's cache key are updated
            if (!mapStr.contains(cacheKey)) {
                return;
            }
            Logger2.debug(decrypt_string.decrypt(new int[]{60198, 86, 79, 82, 121, 86, 74, 71, 95}), event + decrypt_string.decrypt(new int[]{40232, 8}) + timestamp);
            final String eventKey = decrypt_string.decrypt(new int[]{63103, 15, 19, 30, 6, 32, 11, 6, 15, 26});
            triggerJson.put(eventKey, event);
            final String timestampKey = decrypt_string.decrypt(new int[]{9824, 3, 1, 3, 8, 5, 63, 19, 9, 26, 5});
            triggerJson.put(timestampKey, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup and cache-key gate as markCachedEvent, but stores an action timestamp
     * and sets a flag field to 1. Calling it again only refreshes the timestamp; the flag stays 1.
     */
    public static void markCachedAction(long timestamp, AdData adData, PlayParams playParams) {
        if (adData == null || playParams == null) {
            return;
        }
        AdModel adModel = adData.getAdModel();
        if (adModel == null) {
            return;
        }
        final String uniqueId = adModel.getUniqueId();
        try {
            JSONObject triggerJson = getCachedJson(uniqueId);
            if (triggerJson == null) {
                return;
            }
            final String cacheKeysKey = decrypt_string.decrypt(new int[]{19008, 52, 50, 33, 35, 37, 31, 41, 36});
            String mapStr = triggerJson.optString(cacheKeysKey);
            if (TextUtils.isEmpty(mapStr)) {
                return;
            }
            if (!mapStr.contains(playParams.getCacheKey())) {
                return;
            }
            final String timestampKey = decrypt_string.decrypt(new int[]{32776, 120, 100, 105, 113, 87, 108, 125, 122, 105, 124, 97, 103, 102});
            triggerJson.put(timestampKey, timestamp);
            final String flagKey = decrypt_string.decrypt(new int[]{36404, 68, 93, 64, 85, 77, 85, 107, 89, 81, 81, 64, 107, 87, 85, 87, 92, 81});
            triggerJson.put(flagKey, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are added in order. If an exception occurs, the fields already set are kept.
     */
    private JSONObject buildEnvironmentJson() {
        JSONObject environmentJson = new JSONObject();
        try {
            final String networkKey = decrypt_string.decrypt(new int[]{37242, 27, 25, 25, 31, 9, 9});
            environmentJson.put(networkKey, NetworkUtils.getNetworkType(SdkContext.getContext()));
            // Local hour on the device in the range 0 to 23, using the default time zone.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            final String hourKey = decrypt_string.decrypt(new int[]{37864, 128, 135, 157, 154});
            environmentJson.put(hourKey, hour);
            // Time since the recorded first resume, in milliseconds. It is added only when
            // positive, so a clock that reads at or before that moment leaves the field out.
            final long firstResumeTime = ActivityLifecycleTracker.firstResumeTime;
            final long duration = System.currentTimeMillis() - firstResumeTime;
            if (duration > 0) {
                final String durationKey = decrypt_string.decrypt(new int[]{23676, 15, 24, 23, 35, 26, 27, 35, 8, 21, 17, 25});
                environmentJson.put(durationKey, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return environmentJson;
    }

    /**
     * Asks the ExtraConfig service, if one is registered, to run the named method. The handler
     * accepts only results whose value at index 5 equals that name. Success data is read from
     * index 3 and failure data from index 4. The return value is whatever successData holds when
     * invoke returns. It reflects this request only if the handler ran during invoke; otherwise it
     * is null or a value left from an earlier call.
     */
    private JSONObject fetchRemoteData(String methodName) {
        ExtraConfig service = AutoService.get(ExtraConfig.class);
        if (service != null) {
            service.invoke(methodName, null, new BridgeEventHandler() {
                @Override
                protected ValueSet handleResult(int type, Result result) {
                    if (result == null) {
                        return null;
                    }
                    ValueSet valueSet = result.values();
                    boolean isSuccess = result.isSuccess();
                    if (valueSet != null) {
                        String key = valueSet.stringValue(5);
                        if (TextUtils.equals(methodName, key)) {
                            if (isSuccess) {
                                successData = valueSet.objectValue(3, JSONObject.class);
                                Logger2.print(decrypt_string.decrypt(new int[]{1559, 103, 126, 99, 72, 103, 118, 116, 124}), successData);
                            } else {
                                failData = valueSet.objectValue(4, JSONObject.class);
                            }
                        }
                    }
                    // The base handler still receives every result, including ones for other
                    // method names.
                    return super.handleResult(type, result);
                }
            });
        } else {
            // Without a service, the caller gets a fresh empty object rather than null.
            successData = new JSONObject();
        }
        return successData;
    }

    /**
     * Fields are the SDK version constant, a fixed number, the plugin version and the logger
     * status.
     */
    private JSONObject buildDeviceJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(decrypt_string.decrypt(new int[]{13480, 203, 199, 218, 205, 247, 201, 216, 193, 247, 203, 199, 204, 205}), SdkConstants.SDK_VERSION);
            deviceInfo.put(decrypt_string.decrypt(new int[]{29040, 19, 31, 2, 21, 47, 0, 28, 5, 23, 25, 30, 47, 19, 31, 20, 21}), 6430);
            deviceInfo.put(decrypt_string.decrypt(new int[]{36760, 253, 224, 236, 199, 249, 232, 241, 199, 251, 247, 252, 253}), SdkConstants.pluginVersion);
            deviceInfo.put(decrypt_string.decrypt(new int[]{1531, 158, 131, 143, 164, 139, 151, 142, 156, 146, 149, 164, 152, 148, 159, 158}), LoggerProvider.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Collects the per-video fields plus a new trace id. If getActiveInfo returns null, the
     * exception is caught and the duration field and every field after it are left out.
     */
    private JSONObject buildAdInfoJson(PlayParams playParams, int maxBufferCacheSize, int precacheBufferLength) {
        JSONObject videoInfo = new JSONObject();
        try {
            final String fileSizeKey = decrypt_string.decrypt(new int[]{28834, 212, 203, 198, 199, 205, 253, 209, 203, 216, 199});
            videoInfo.put(fileSizeKey, playParams.getFileSize());
            final String chunkSizeKey = decrypt_string.decrypt(new int[]{51144, 184, 186, 173, 164, 167, 169, 172, 151, 187, 161, 178, 173});
            videoInfo.put(chunkSizeKey, playParams.getChunkSize());
            final String durationKey = decrypt_string.decrypt(new int[]{7350, 192, 223, 210, 211, 217, 233, 210, 195, 196, 215, 194, 223, 217, 216});
            videoInfo.put(durationKey, playParams.getActiveInfo().getDuration());
            final String precacheKey = decrypt_string.decrypt(new int[]{33902, 15, 10, 49, 29, 2, 1, 26, 49, 26, 23, 30, 11});
            videoInfo.put(precacheKey, precacheBufferLength);
            final String bufferSizeKey = decrypt_string.decrypt(new int[]{47519, 237, 246, 235});
            videoInfo.put(bufferSizeKey, maxBufferCacheSize);
            final String urlKey = decrypt_string.decrypt(new int[]{53294, 88, 71, 74, 75, 65, 113, 91, 92, 66});
            videoInfo.put(urlKey, playParams.getUrl());
            final String defaultModeKey = decrypt_string.decrypt(new int[]{46628, 84, 86, 65, 72, 75, 69, 64, 123, 69, 72, 72});
            videoInfo.put(defaultModeKey, playParams.isDefaultMode());
            final String traceIdKey = decrypt_string.decrypt(new int[]{59898, 142, 136, 155, 153, 159, 165, 147, 158});
            // The trace id starts with the buffer size, which also serves as the cache lookup key
            // in buildAdJson.
            videoInfo.put(traceIdKey, buildTraceId(maxBufferCacheSize, playParams.getCacheKey()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfo;
    }

    /**
     * Only the group id in adObject affects storage. A missing or non-positive group stores
     * nothing, and a repeated group replaces the earlier object.
     */
    public static void cacheAdObject(PlayParams playParams, JSONObject adObject, int traceId, int type) {
        if (playParams == null || adObject == null) {
            return;
        }
        final String groupKey = decrypt_string.decrypt(new int[]{10572, 62, 37, 56});
        int group = adObject.optInt(groupKey, 0);
        // entries are later looked up by this positive id
        if (group > 0) {
            cache.put(String.valueOf(group), adObject);
        }
    }

    /**
     * Public entry point. Each call builds a new report and advances the trace sequence.
     */
    public JSONObject getAdJson(PlayParams playParams) {
        return buildAdJson(playParams);
    }
}
