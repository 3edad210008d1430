/*
 * Helpers for the crash monitor: the stack-trace test that decides which crashes count as the
 * SDK's own, monitor setup, and device-id fields for report JSON. isSdkCrash also writes tags into
 * the analytics custom properties and passes them to Npth before it answers. The device id is
 * looked up once, URL-encoded and kept in a static field that reset clears.
 */
package com.bytedance.sdk.openadsdk.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.core.AdAnalytics;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;
import com.ralnevan.insight.Npth;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    /**
     * URL-encoded device id. Only a non-empty lookup is stored, so an empty result is looked up
     * again on the next call.
     */
    private static String cachedDeviceId;

    /**
     * Package-private entry point that ReportCrashListener uses both for thrown crashes and for
     * the main thread's stack.
     */
    static boolean shouldIntercept(StackTraceElement[] stackTraceElements) {
        return isSdkCrash(stackTraceElements);
    }

    public static boolean isBlocked(String tag) {
        return false;
    }

    public static String getDefaultValue() {
        return decrypt_string.decrypt(new int[]{17612});
    }

    public static void appendExtra(Context context, JSONObject extra) {
    }

    public static void putOfflineTime(JSONObject extra, int offlineTime) {
    }

    /**
     * The monitor's flags for an ad type in the device info. Like putOfflineTime and appendExtra
     * beside it, this build's helper writes none.
     */
    public static void setFlags(JSONObject extra, int type) {
    }

    /** Drops the cached device id, so the next fill looks it up again. */
    public static void reset() {
        cachedDeviceId = null;
    }

    private static String getDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            String deviceId = AppInfoUtils.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // Encoded before caching, so every JSON field filled from it carries the same
                // encoded form.
                cachedDeviceId = UrlUtil.encode(deviceId);
            }
        }
        return cachedDeviceId;
    }

    public static void fillDeviceId(Context context, JSONObject extra) {
        String deviceIdKey = decrypt_string.decrypt(new int[]{28974, 71, 67, 75, 71, 113, 67, 74, 27});
        try {
            // A null id makes org.json remove the key instead of storing a value.
            extra.put(deviceIdKey, getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Tags the crash properties and tells whether the stack trace comes from SDK code
    private static boolean isSdkCrash(StackTraceElement[] stackTraceElements) {
        if (AdSettings.getInstance().isCrashInterceptDisabled()) {
            return false;
        }
        // The whole trace becomes one string, so each marker is matched as a substring anywhere in
        // it, even across frame boundaries.
        String stackTrace = Arrays.toString(stackTraceElements);
        boolean leadMatch = stackTrace.contains(decrypt_string.decrypt(new int[]{26301, 222, 210, 208, 147, 223, 196, 201, 216, 217, 220, 211, 222, 216, 147, 206, 217, 214, 147, 210, 205, 216, 211, 220, 217, 206, 217, 214}));
        String shortestMarker = decrypt_string.decrypt(new int[]{15689, 43, 48, 34, 63, 36});
        String longMarker = decrypt_string.decrypt(new int[]{45202, 241, 253, 255, 188, 240, 235, 230, 247, 246, 243, 252, 241, 247, 188, 225, 246, 249, 188, 253, 226, 247, 252, 243, 246, 225, 246, 249, 188, 255, 247, 246, 251, 243, 230, 251, 253, 252});
        String mediumMarker = decrypt_string.decrypt(new int[]{4830, 189, 177, 179, 240, 188, 167, 170, 187, 186, 191, 176, 189, 187, 240, 173, 186, 181, 240, 185, 172, 177, 179, 177, 172, 187});
        String shortMarker = decrypt_string.decrypt(new int[]{60299, 232, 228, 230, 165, 233, 242, 255, 238, 239, 234, 229, 232, 238, 165, 230, 248, 239, 224});
        // Any one of nine substrings marks the crash as the SDK's. The four named markers also
        // decide the crash label below; the other five count as an SDK frame but get the other
        // label.
        boolean isSdkFrame = leadMatch || stackTrace.contains(decrypt_string.decrypt(new int[]{52037, 38, 42, 40, 107, 39, 60, 49, 32, 33, 36, 43, 38, 32, 107, 54, 33, 46, 107, 38, 42, 40, 53, 42, 43, 32, 43, 49})) || stackTrace.contains(decrypt_string.decrypt(new int[]{29437, 158, 146, 144, 211, 159, 132, 150, 139, 211, 139, 150})) || stackTrace.contains(decrypt_string.decrypt(new int[]{48617, 138, 134, 132, 199, 139, 144, 157, 140, 141, 199, 138, 154, 131, 199, 140, 145, 157, 182, 128, 132, 153, 133})) || stackTrace.contains(decrypt_string.decrypt(new int[]{63363, 224, 236, 238, 173, 225, 250, 247, 230, 231, 226, 237, 224, 230, 173, 226, 231, 240, 231, 232})) || stackTrace.contains(shortMarker) || stackTrace.contains(mediumMarker) || stackTrace.contains(longMarker) || stackTrace.contains(shortestMarker);
        if (isSdkFrame) {
            Map<String, String> props = AdAnalytics.getInstance().getCustomProperties();
            // When the properties map is null, no tags are written, but the crash is still
            // reported as the SDK's.
            if (props != null) {
                boolean matchesFlagMarker = stackTrace.contains(decrypt_string.decrypt(new int[]{18776, 59, 55, 53, 118, 58, 33, 44, 61, 60, 57, 54, 59, 61, 118, 43, 60, 51, 118, 55, 40, 61, 54, 57, 60, 43, 60, 51, 118, 59, 55, 42, 61, 118, 54, 57, 44, 49, 46, 61, 61, 32, 40, 42, 61, 43, 43}));
                String flagValue = decrypt_string.decrypt(new int[]{21911, 227, 229, 226, 242});
                if (matchesFlagMarker) {
                    props.put(decrypt_string.decrypt(new int[]{65024, 101, 120, 112, 114, 101, 115, 115}), flagValue);
                }
                // Uses the live module's package name as read at run time, so the check follows
                // that package if it moves.
                String livePackage = LiveManager.class.getPackage().getName();
                boolean isLiveFrame = stackTrace.contains(livePackage) || stackTrace.contains(decrypt_string.decrypt(new int[]{14531, 160, 172, 174, 237, 161, 186, 183, 166, 167, 162, 173, 160, 166, 237, 176, 167, 168, 237, 172, 179, 166, 173, 162, 167, 176, 167, 168, 237, 175, 170, 181, 166})) || stackTrace.contains(decrypt_string.decrypt(new int[]{40252, 95, 83, 81, 18, 94, 69, 87, 74, 18, 74, 87, 18, 83, 76, 89, 82, 74, 87, 18, 80, 85, 74, 89}));
                if (isLiveFrame) {
                    props.put(decrypt_string.decrypt(new int[]{46055, 139, 142, 145, 130, 184, 148, 131, 140}), flagValue);
                }
                String crashLabel = decrypt_string.decrypt(new int[]{62299, 54, 62, 63, 50, 58, 47, 50, 52, 53});
                // Example: a trace that matched only leadMatch gets crashLabel set to the second
                // constant, while one containing shortMarker gets flagValue.
                if (stackTrace.contains(shortMarker) || stackTrace.contains(mediumMarker) || stackTrace.contains(longMarker) || stackTrace.contains(shortestMarker)) {
                    props.put(crashLabel, flagValue);
                } else {
                    props.put(crashLabel, decrypt_string.decrypt(new int[]{4632, 126, 121, 116, 107, 125}));
                }
                // Fetches the properties again instead of passing props, then hands them to the
                // crash monitor as tags.
                Npth.addTags(AdAnalytics.getInstance().getCustomProperties());
            }
            // True for any matched trace, whether or not tagging ran.
            return true;
        }
        return false;
    }

    /**
     * Starts the crash monitor with the SDK's report params and its crash filter, which lets only
     * the SDK's own crashes be reported.
     */
    public static void init(Context context) {
        Npth.init(context, new ReportParamsProvider(context), null);
        Npth.setCrashFilter(new ReportCrashListener());
    }

    public static void prepare(Context context) {
    }

    public static void start() {
    }

    public static void applyConfig(InitConfig set, List<String> list) {
    }

    public static void appendCommon(Context context, JSONObject extra) {
    }

    public static void fillExtraDeviceId(Context context, JSONObject extra) {
        String deviceIdKey = decrypt_string.decrypt(new int[]{23540, 129, 144, 157, 144, 171, 153, 144, 193});
        try {
            // Same as fillDeviceId, but under a different key and catching any exception.
            extra.put(deviceIdKey, getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Uri buildUri(String mobileAppId, String url) {
        return null;
    }
}
