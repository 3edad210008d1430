/*
 * Sends an ad's tracking URL after filling in its placeholders. The public methods run the work on
 * TaskExecutor when called on the main thread, and inline otherwise. The worker methods act only
 * when the ad's extra map has a type flag of 2 and a non-empty URL. They substitute the number and
 * optional texts, then pass the URL to buildTrackingUrl. That method reads a mode and a
 * replacement value from the ad's log extra through ResponseCrypto, may append a suffix, and fills
 * in a URL-encoded replacement. Any error is swallowed, so a malformed ad simply sends nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.cache.ResponseCrypto;
import com.common.decrypt_string;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class TrackingUrlSender {

    private static void sendTrackingNow(AdData adData, Double numberValue) {
        if (adData == null || adData.getExtraMap() == null) {
            return;
        }
        try {
            Map<String, Object> extraMap = adData.getExtraMap();
            Object typeFlag = extraMap.get(decrypt_string.decrypt(new int[]{58488, 11, 28, 19, 39, 26, 17, 28, 28, 17, 22, 31, 39, 12, 1, 8, 29}));
            // The flag is parsed from its string form; a non-numeric flag throws, the catch
            // absorbs it, and nothing is sent.
            if (typeFlag == null || Integer.parseInt(typeFlag.toString()) != 2) {
                return;
            }
            extraMap = adData.getExtraMap();
            // The cast fails if the map holds a non-String here; that is caught the same way.
            String trackingUrl = (String) extraMap.get(decrypt_string.decrypt(new int[]{10084, 10, 17, 22, 8}));
            if (TextUtils.isEmpty(trackingUrl)) {
                return;
            }
            if (numberValue != null) {
                // The number is inserted with String.valueOf, so 2.0 becomes "2.0" and 1.5 becomes
                // "1.5".
                trackingUrl = trackingUrl.replace(decrypt_string.decrypt(new int[]{39833, 189, 226, 216, 204, 218, 205, 208, 214, 215, 198, 219, 208, 221, 198, 205, 214, 198, 206, 208, 215, 228}), String.valueOf(numberValue));
            }
            String placeholder = decrypt_string.decrypt(new int[]{17835, 143, 208, 234, 254, 232, 255, 226, 228, 229, 244, 238, 243, 255, 214});
            trackingUrl = buildTrackingUrl(adData, trackingUrl, placeholder);
            SdkContext.getTrackingSender().send(trackingUrl);
        } catch (Throwable t) {
        }
    }

    public static void sendTracking(final AdData adData, final Double numberValue) {
        // On the main thread the parsing and sending are handed to TaskExecutor; on any other
        // thread they run immediately.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{24192, 247, 233, 238})) {
                @Override
                public void run() {
                    sendTrackingNow(adData, numberValue);
                }
            });
        } else {
            sendTrackingNow(adData, numberValue);
        }
    }

    public static void sendTrackingWithParams(AdData adData, Double numberValue, String firstText, String secondText) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{63282, 94, 93, 65, 65})) {
                @Override
                public void run() {
                    sendTrackingWithParamsNow(adData, numberValue, firstText, secondText);
                }
            });
        } else {
            sendTrackingWithParamsNow(adData, numberValue, firstText, secondText);
        }
    }

    private static String buildTrackingUrl(AdData adData, String trackingUrl, String placeholder) throws Exception {
        // Without the placeholder the URL is returned unchanged and the log extra is never parsed.
        if (adData == null || trackingUrl == null || !trackingUrl.contains(placeholder)) {
            return trackingUrl;
        }
        String adJson = adData.getLogExtra();
        Pair result = ResponseCrypto.getInstance().parseResponse(adJson, false);
        // Mode defaults to 3, meaning no suffix, when parsing yields no result or no first
        // element.
        int mode = 3;
        String replacement = decrypt_string.decrypt(new int[]{12225});
        if (result != null) {
            if (result.second != null) {
                // optString gives an empty string when the key is absent, so the placeholder is
                // then replaced with nothing.
                replacement = ((JSONObject) result.second).optString(decrypt_string.decrypt(new int[]{31839, 50, 58, 44, 44, 62, 56, 58}));
            }
            if (result.first != null) {
                mode = (Integer) result.first;
            }
        }
        boolean appendSuffix = mode != 3;
        if (appendSuffix) {
            try {
                // The suffix depends on whether the URL already has a query string. A malformed
                // URL throws, is printed, and leaves the URL without a suffix.
                boolean hasParams = !TextUtils.isEmpty(new URL(trackingUrl).getQuery());
                trackingUrl = hasParams
                        ? trackingUrl + decrypt_string.decrypt(new int[]{28530, 84, 19, 16, 29, 0, 6, 45, 19, 23, 1, 79, 67})
                        : trackingUrl + decrypt_string.decrypt(new int[]{27537, 174, 240, 243, 254, 227, 229, 206, 240, 244, 226, 172, 160});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // replace substitutes every occurrence. The replacement is URL-encoded with the named
        // charset, so its reserved characters do not change the URL's structure.
        return trackingUrl.replace(placeholder, URLEncoder.encode(replacement, decrypt_string.decrypt(new int[]{45573, 80, 81, 67, 40, 61})));
    }

    /**
     * Same checks and flow as sendTrackingNow, plus two text placeholders. Those texts are
     * inserted as given, unlike the value buildTrackingUrl encodes.
     */
    private static void sendTrackingWithParamsNow(AdData adData, Double numberValue, String firstText, String secondText) {
        if (adData == null || adData.getExtraMap() == null) {
            return;
        }
        try {
            Map<String, Object> extraMap = adData.getExtraMap();
            Object typeFlag = extraMap.get(decrypt_string.decrypt(new int[]{60463, 92, 75, 68, 112, 77, 70, 75, 75, 70, 65, 72, 112, 91, 86, 95, 74}));
            if (typeFlag == null || Integer.parseInt(typeFlag.toString()) != 2) {
                return;
            }
            extraMap = adData.getExtraMap();
            String trackingUrl = (String) extraMap.get(decrypt_string.decrypt(new int[]{53822, 82, 75, 76, 82}));
            if (TextUtils.isEmpty(trackingUrl)) {
                return;
            }
            if (numberValue != null) {
                trackingUrl = trackingUrl.replace(decrypt_string.decrypt(new int[]{51823, 75, 20, 46, 58, 44, 59, 38, 32, 33, 48, 63, 61, 38, 44, 42, 18}), String.valueOf(numberValue));
            }
            // A null text leaves its placeholder in the URL.
            if (firstText != null) {
                trackingUrl = trackingUrl.replace(decrypt_string.decrypt(new int[]{57193, 77, 18, 40, 60, 42, 61, 32, 38, 39, 54, 37, 38, 58, 58, 20}), firstText);
            }
            if (secondText != null) {
                trackingUrl = trackingUrl.replace(decrypt_string.decrypt(new int[]{17889, 197, 154, 160, 180, 162, 181, 168, 174, 175, 190, 182, 168, 175, 175, 164, 179, 156}), secondText);
            }
            String placeholder = decrypt_string.decrypt(new int[]{53926, 130, 221, 231, 243, 229, 242, 239, 233, 232, 249, 227, 254, 242, 219});
            trackingUrl = buildTrackingUrl(adData, trackingUrl, placeholder);
            SdkContext.getTrackingSender().send(trackingUrl);
        } catch (Throwable t) {
        }
    }
}
