/*
 * LiveBridge forwards live-stream operations to the inherited bridge object through
 * bridge.call(op, args, type). The args are assembled with b.a().a(slot, value).b(). Most queries
 * use op 3 and put a sub-code in slot 0: 1 for status, 2 for timestamp, 3 for permission, 4 for
 * session, 5 for ad token and 6 for saved data. Op 0 starts a live room from a URL, ops 1 and 2
 * fetch strings for a material type, and op 4 uploads an event log. buildRequestParams gathers ad
 * fields and report-URL query values into one map, which feeds both buildLiveUrl for startLive and
 * uploadEventLog for onEvent. The methods shown return a fixed default instead of propagating a
 * failure when the bridge is missing or a call throws, except buildRequestParams, whose two bridge
 * calls are made outside its try block.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.live.util.LiveUrlUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.launch.DeepLinkLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LiveBridge extends AbstractLiveBridge {

    /**
     * The result is the fixed single-string fallback when adModel is null or when appending the
     * query fails; otherwise it is a prefix joined from three fixed pieces with every request
     * parameter appended as a query.
     */
    private String buildLiveUrl(AdData adModel, Map<String, Object> extraParams) {
        String tag = decrypt_string.decrypt(new int[]{38004, 32, 32, 56, 29, 2, 17, 39, 48, 31, 54, 6, 29, 16, 19, 17});
        String fallbackUrl = decrypt_string.decrypt(new int[]{63734});
        if (adModel == null) {
            return fallbackUrl;
        }
        // This may itself call the bridge twice (ops 1 and 2), so building the URL is not free of
        // bridge traffic.
        Map<String, String> params = this.buildRequestParams(adModel, extraParams);
        String prefix = decrypt_string.decrypt(new int[]{41656, 203, 203, 212, 215, 219, 217, 212})
                + decrypt_string.decrypt(new int[]{2405, 95, 74, 74})
                + decrypt_string.decrypt(new int[]{18052, 243, 225, 230, 231, 229, 247, 240, 219, 246, 235, 235,
                233});
        try {
            Uri fallbackUri = LiveUrlUtils.appendQueryParams(Uri.parse(prefix), params);
            Logger.e(tag, decrypt_string.decrypt(new int[]{45494, 218, 223, 216, 221, 140, 150})
                    + fallbackUri.toString());
            // fallbackUrl is replaced only after appendQueryParams and the log both succeed, so a
            // throw from either leaves the initial fallback in place.
            fallbackUrl = fallbackUri.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.w(tag, decrypt_string.decrypt(new int[]{8950, 154, 159, 152, 157, 204, 214, 152, 131, 154, 154}));
        }
        return fallbackUrl;
    }

    @Override
    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean isSupported() {
        // Only a status of exactly 2 counts as supported; the default 0 returned for a missing
        // bridge or a failed call therefore reads as unsupported.
        return getLiveStatus() == 2;
    }

    @Override
    public void release() {

    }

    @Override
    public int getLiveStatus() {
        // Sub-code 1 under op 3; any non-Integer reply, a null reply, or a throw leaves the result
        // at 0.
        int result = 0;
        if (bridge == null) {
            return result;
        }
        try {
            Object o = bridge.call(3,
                    b.a()
                            .a(0, 1)
                            .b(),
                    Object.class);
            if (o != null && o instanceof Integer) {
                result = (Integer) o;
            }
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[]{10359, 35, 35, 59, 30, 1, 18, 36, 51, 28, 53, 5, 30, 19,
                    16, 18});
            Logger.e(tag, new Object[]{throwable});
        }
        return result;
    }

    @Override
    public int getPermissionState() {
        // The state is mapped to 1 or 2: a missing bridge returns 1 at once, a Boolean true reply
        // gives 2, and false, a non-Boolean reply or a throw all give 1.
        boolean result = false;
        if (bridge == null) {
            return 1;
        }
        try {
            Object o = bridge.call(3,
                    b.a()
                            .a(0, 3)
                            .b(),
                    Object.class);
            if (o != null && o instanceof Boolean) {
                result = (Boolean) o;
            }
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[]{25252, 240, 240, 232, 205, 210, 193, 247, 224, 207, 230,
                    214, 205, 192, 195, 193});
            Logger.e(tag, new Object[]{throwable});
        }
        return result ? 2 : 1;
    }

    @Override
    public String getSessionId() {
        // The method returns null when there is no bridge, when the sub-code 4 reply is not a
        // String, or when the call throws.
        String result = null;
        if (bridge == null) {
            return result;
        }
        try {
            Object o = bridge.call(3,
                    b.a()
                            .a(0, 4)
                            .b(),
                    Object.class);
            if (o != null && o instanceof String) {
                result = (String) o;
            }
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[]{19765, 97, 97, 121, 92, 67, 80, 102, 113, 94, 119, 71, 92,
                    81, 82, 80});
            Logger.e(tag, new Object[]{throwable});
        }
        return result;
    }

    @Override
    public int sendAdToken(AdData adModel) {
        // Returns -1 for a null model, an empty share URL, a missing bridge, a throw or a
        // non-Integer reply. A null reply maps to 4, and an Integer reply such as 0 is returned
        // unchanged.
        if (adModel == null) {
            return -1;
        }
        String adToken = adModel.getShareUrl();
        if (TextUtils.isEmpty(adToken)) {
            return -1;
        }
        if (bridge == null) {
            return -1;
        }
        try {
            Bundle bundle = new Bundle();
            // The share URL is read a second time from adModel and packed under a single bundle
            // key as the slot 1 argument for sub-code 5.
            String bundleKey = decrypt_string.decrypt(new int[]{31666, 193, 209, 218, 215, 223, 211});
            bundle.putString(bundleKey, adModel.getShareUrl());
            Object o = bridge.call(3,
                    b.a()
                    .a(0, 5)
                    .a(1, bundle)
                    .b(),
                    Object.class);
            if (o == null) {
                return 4;
            }
            if (o instanceof Integer) {
                return (int) o;
            }
        } catch (Throwable throwable) {
            return -1;
        }
        return -1;
    }

    @Override
    public int sendTimestamp(AdData adModel) {
        String tag = decrypt_string.decrypt(new int[]{27647, 171, 171, 179, 150, 137, 154, 172, 187, 148, 189, 141,
                150, 155, 152, 154});
        // Returns 0 with no bridge. It returns 1 when sendDefaultEvent yields 0, and in that case
        // the bridge is never called. Otherwise the event time is sent with sub-code 2, and the
        // Integer reply, or else 0, is returned.
        if (bridge == null) {
            return 0;
        }
        long eventTime = this.sendDefaultEvent(adModel);
        if (eventTime == 0) {
            return 1;
        }
        try {
            Bundle bundle = new Bundle();
            String bundleKey = decrypt_string.decrypt(new int[]{54001, 131, 158, 158, 156, 174, 152, 149});
            bundle.putLong(bundleKey, eventTime);
            Object o = bridge.call(3,
                    b.a()
                            .a(0, 2)
                            .a(1, bundle)
                            .b(),
                    Object.class);
            if (o != null && o instanceof Integer) {
                return (int) o;
            }
        } catch (Throwable throwable) {
            Logger.e(tag, new Object[]{throwable});
        }
        return 0;
    }

    @Override
    public int startLive(Context context, AdData adModel, Map<String, Object> options) {

        String tag = decrypt_string.decrypt(new int[]{35572, 160, 160, 184, 157, 130, 145, 167, 176, 159, 182, 134,
                157, 144, 147, 145});
        // Null context or model, or an ad that canHandle rejects, returns -1 without reporting
        // anything.
        if (context == null || adModel == null) {
            return -1;
        }
        if (!this.canHandle(adModel)) {
            Logger.e(tag, decrypt_string.decrypt(new int[]{17313, 204, 192, 213, 192, 129, 201, 192, 210, 129, 207,
                    206, 213, 129, 205, 196, 129, 209, 211, 206, 209, 196, 211, 213, 216}));
            return -1;
        }
        // With options present the source comes from one options key and is null if that key is
        // absent; with options null a fixed default string is used.
        String liveSrc = options != null
                ? (String) options.get(decrypt_string.decrypt(new int[]{54902, 19, 0, 19, 24, 2, 41, 2, 23, 17}))
                : decrypt_string.decrypt(new int[]{2898});
        int creativeType = adModel.getCreativeType();
        // When unsupported, the event is reported with 1 as the fourth argument and a status of 1
        // for creative type 7 or 2 otherwise, and the method returns 1 without trying op 0.
        if (!this.isSupported()) {
            this.reportEvent(adModel, liveSrc, creativeType, 1, creativeType == 7 ? 1 : 2);
            return 1;
        }
        // result carries the bridge's launch code, where 0 means success. status is the code
        // passed to reportEvent: 0 when nothing failed, 3 when the launch failed, 1 when there is
        // no bridge, or whatever checkOpenCondition returns.
        int result = 1;
        int status;
        if (bridge != null) {
            status = 0;
            // Anything this call throws, or a null result, leaves result at 1, which is then
            // handled like any other non-zero result.
            try {
                Integer ret = bridge.call(0,
                        b.a()
                                .a(0, this.buildLiveUrl(adModel, options))
                                .b(),
                        Integer.class);
                if (ret != null) {
                    result = ret;
                }
            } catch (Throwable throwable) {
                Logger.e(tag, new Object[]{throwable});
            }
            // On success the deep link is tried only if shouldSkip(adModel, 0) holds and
            // checkOpenCondition then returns 0. If shouldSkip is false, status stays 0 and no
            // deep link is launched.
            if (result == 0) {
                if (this.shouldSkip(adModel, 0)) {
                    status = this.checkOpenCondition(adModel);
                    if (status == 0) {
                        try {
                            // liveSrc serves as the launcher's fallback URL; any Exception from
                            // the launch sets status 3 but leaves result at 0.
                            new DeepLinkLauncher()
                                    .setFallbackUrl(liveSrc)
                                    .launch(context, adModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            status = 3;
                        }
                    }
                }
            } else {
                status = 3;
            }
            // The log text is a fixed success message for result 0; otherwise a fixed prefix is
            // followed by the numeric code, for example the prefix plus "1" after a failed call.
            String mag = result == 0
                    ? decrypt_string.decrypt(new int[]{10461, 177, 184, 253, 178, 173, 184, 179, 177, 180, 171, 253,
                    174, 168, 190, 190})
                    : decrypt_string.decrypt(new int[]{14081, 98, 96, 109, 109, 83, 59, 33}) + result;

            Logger.e(tag, mag);
        } else {
            status = 1;
        }
        // Unlike the unsupported path, the creative type is passed here as both the third and the
        // fourth argument.
        this.reportEvent(adModel, liveSrc, creativeType, creativeType, status);
        // The raw launch code is returned, so a missing bridge or a null reply both surface as 1.
        return result;

    }

    @Override
    public int tryStartLive(Context context, AdData adModel, Map<String, Object> options) {

        // This path is never attempted; callers always get -1.
        return -1;
    }

    @Override
    protected boolean shouldReport() {
        // Always true, so event reporting is enabled for this bridge.
        return true;
    }

    @Override
    public int handleCallback(LiveCallback callback, boolean isTimeout) {
        // Callbacks are acknowledged with 0 and otherwise ignored.
        return 0;
    }

    @Override
    public void onStateUpdate(String sessionId, boolean canJump) {

    }

    @Override
    public boolean ignore(AdData adModel) {
        // True only when canHandle accepts the ad and a bridge exists; both conditions are needed.
        if (!this.canHandle(adModel)) {
            return false;
        }
        return bridge != null;
    }

    @Override
    public void onEvent(String event, AdData ad, long session_id) {
        // The upload is wrapped in a NamedRunnable handed to ThreadUtils.execute; the runnable
        // captures event, ad and session_id, which is allowed because the parameters are
        // effectively final.
        ThreadUtils.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{59913, 106, 122, 99, 86, 101, 96, 127,
                108, 86, 101, 102, 110, 86, 108, 127, 108, 103, 125, 86, 127, 59})) {
            @Override
            public void run() {
                LiveBridge.this.uploadEventLog(event, ad, session_id);
            }
        });
    }

    private void uploadEventLog(String event, AdData adModel, long session_id) {

        // With no bridge the event is silently dropped.
        if (this.bridge == null) {
            return;
        }
        try {
            // The same parameter map used for the live URL is reused, so these bridge calls for
            // material strings run once per event.
            Map<String, String> extra = this.buildRequestParams(adModel, null);
            Map eventMap = ClickReporter.buildCommonParams(SdkContext.getContext());
            String key = decrypt_string.decrypt(new int[]{32848, 34, 63, 63, 61, 15, 57, 52});
            // Most keys are copied from extra under the same name, so a key absent from extra is
            // stored with a null value. One entry is instead read from extra under a different
            // name.
            eventMap.put(key, extra.get(key));
            eventMap.put(decrypt_string.decrypt(new int[]{2598, 71, 72, 69, 78, 73, 84, 121, 79, 66}),
                    extra.get(decrypt_string.decrypt(new int[]{62407, 168, 176, 169, 162, 181, 152, 168, 183, 162,
                            169, 152, 174, 163})));
            key = decrypt_string.decrypt(new int[]{23913, 12, 7, 29, 12, 27, 54, 15, 27, 6, 4, 54, 4, 12, 27, 14,
                    12});
            eventMap.put(key, extra.get(key));
            key = decrypt_string.decrypt(new int[]{1499, 190, 181, 175, 190, 169, 132, 182, 190, 175, 179, 180, 191});
            eventMap.put(key, extra.get(key));
            eventMap.put(decrypt_string.decrypt(new int[]{20657, 208, 210, 197, 216, 222, 223, 238, 197, 200, 193,
                    212}), decrypt_string.decrypt(new int[]{43963, 216, 215, 210, 216, 208}));
            key = decrypt_string.decrypt(new int[]{49480, 58, 45, 57, 61, 45, 59, 60, 23, 33, 44});
            eventMap.put(key, extra.get(key));
            // The session id is turned into text and given a fixed one-character suffix.
            eventMap.put(decrypt_string.decrypt(new int[]{42858, 14, 31, 24, 11, 30, 3, 5, 4}),
                    String.valueOf(session_id) + decrypt_string.decrypt(new int[]{2732}));
            eventMap.put(decrypt_string.decrypt(new int[]{7715, 74, 80, 124, 76, 87, 75, 70, 81, 124, 64, 75, 66, 77,
                    77, 70, 79}), decrypt_string.decrypt(new int[]{36594, 135, 156, 155, 157, 156, 173, 147, 150}));
            key = decrypt_string.decrypt(new int[]{30804, 29, 17, 7, 24, 61, 34, 49, 17, 50, 50, 49, 55, 32, 21, 48,
                    0, 38, 53, 55, 63, 17, 44, 32, 38, 53, 7, 49, 38, 34, 61, 55, 49, 31, 49, 45});
            eventMap.put(key, extra.get(key));

            // Op 4 takes the event name in slot 0 and the flattened JSON parameters in slot 1;
            // Void.class means the reply is not used.
            int EVENT_LOG = 4;
            JSONObject params = new JSONObject();
            // The common map is a raw Map, so each entry is cast; a non-String key would throw a
            // ClassCastException, which is caught below.
            for (Map.Entry entry : (Set<Map.Entry>) eventMap.entrySet()) {
                params.put((String) entry.getKey(), entry.getValue());
            }
            this.bridge.call(EVENT_LOG,
                    b.a()
                            .a(0, event)
                            .a(1, params)
                            .b(),
                    Void.class);
        } catch (Throwable throwable) {
            // Failures are logged only in debug builds, and the event is lost either way.
            if (Logger.isDebug()) {
                Logger.e(decrypt_string.decrypt(new int[]{40799, 11, 11, 22, 49, 49, 58, 45, 19, 54, 41, 58, 23, 58,
                        51, 47, 58, 45}), decrypt_string.decrypt(new int[]{58185, 29, 33, 59, 38, 62, 40, 43, 37, 44,
                        105, 115, 105}), throwable);
            }
        }
    }

    @Override
    public int saveLiveData(String data) {
        String tag = decrypt_string.decrypt(new int[]{1414, 210, 210, 202, 239, 240, 227, 213, 194, 237, 196, 244,
                239, 226, 225, 227});
        // Sub-code 6 under op 3; the data string travels in a bundle under one fixed key.
        int SAVE_LIVE_DATA = 6;
        try {
            Bundle bundle = new Bundle();
            String bundleKey = decrypt_string.decrypt(new int[]{60675, 112, 96, 107, 102, 110, 98});
            bundle.putString(bundleKey, data);
            Object o = bridge.call(3,
                    b.a()
                            .a(0, SAVE_LIVE_DATA)
                            .a(1, bundle)
                            .b(),
                    Object.class);
            // Only an Integer reply is logged and returned. Any other reply, a throw, or a missing
            // bridge (which fails inside the try) yields 0.
            if (o instanceof Integer) {
                String logPrefix = decrypt_string.decrypt(new int[]{64552, 8, 65, 70, 70, 77, 90, 8, 64, 73, 70, 76,
                        68, 77, 123, 75, 64, 77, 69, 73, 8, 18, 8});
                Logger.i(tag, logPrefix + o);
                return (Integer) o;
            }
        } catch (Throwable e) {
            return 0;
        }
        return 0;
    }

    /**
     * Builds the flat string map used both as URL query parameters and as the source for event-log
     * fields. A null model gives an empty map. Later steps can return early or stop at an
     * exception, and the map keeps whatever was added before that point.
     */
    public Map<String, String> buildRequestParams(AdData adModel,
            Map<String, Object> options) {
        String copiedKey = decrypt_string.decrypt(new int[]{5472, 18, 5, 17, 21, 5, 19, 20, 63, 9, 4});
        String optionalKey = decrypt_string.decrypt(new int[]{6041, 233, 248, 247, 254, 245, 252, 198, 245, 240, 239,
                252, 198, 235, 246, 246, 244, 198, 253, 248, 237, 248});
        String preferredKey = decrypt_string.decrypt(new int[]{7061, 250, 226, 251, 240, 231, 202, 250, 229, 240, 251,
                202, 252, 241});
        String nestedKey = decrypt_string.decrypt(new int[]{17756, 48, 51, 59, 3, 57, 36, 40, 46, 61});

        Map<String, String> params = new HashMap<>();
        if (adModel == null) {
            return params;
        }
        // The page HTML is stored even when it is null, since HashMap accepts null values.
        String page_html = adModel.getPageHtml();
        params.put(decrypt_string.decrypt(new int[]{55572, 102, 123, 123, 121, 75, 125, 112}), page_html);
        // Both bridge replies are stored as returned, possibly null; op 2 also receives whether
        // ClickReporter considers the ad reportable.
        if (this.bridge != null) {
            int materialType = adModel.getMaterialType();
            String typeResult = this.bridge.call(1,
                    b.a()
                            .a(0, materialType)
                            .b(),
                    String.class);
            String reportResult = this.bridge.call(2,
                    b.a()
                            .a(0, materialType)
                            .a(1, ClickReporter.isReportable(adModel))
                            .b(),
                    String.class);

            params.put(decrypt_string.decrypt(new int[]{2626, 39, 44, 54, 39, 48, 29, 36, 48, 45, 47, 29, 47, 39, 48,
                    37, 39}), typeResult);
            params.put(decrypt_string.decrypt(new int[]{5902, 107, 96, 122, 107, 124, 81, 99, 107, 122, 102, 97,
                    106}), reportResult);
        }
        params.put(decrypt_string.decrypt(new int[]{16682, 66, 69, 89, 94}),
                decrypt_string.decrypt(new int[]{9269, 84, 66, 80, 88, 80}));
        params.put(decrypt_string.decrypt(new int[]{4397, 68, 94, 114, 66, 89, 69, 72, 95, 114, 78, 69, 76, 67, 67,
                72, 65}), decrypt_string.decrypt(new int[]{237, 152, 131, 132, 130, 131, 178, 140, 137}));

        String brand_name = adModel.getBrandName();
        // The merged JSON built from the brand name and options is added only when it is
        // non-empty.
        String mergeJson = this.mergeJson(adModel, brand_name, options);
        if (!TextUtils.isEmpty(mergeJson)) {
            params.put(decrypt_string.decrypt(new int[]{24018, 183, 177, 189, 191, 141, 190, 187, 164, 183, 141, 162,
                    179, 160, 179, 191, 161}), mergeJson);
        }

        AdUrlInfo reportBridge = adModel.getReportBridge();
        // Without a report URL, the map holds just the entries added so far.
        if (reportBridge == null || TextUtils.isEmpty(reportBridge.getUrl())) {
            return params;
        }
        try {
            Uri uri = Uri.parse(reportBridge.getUrl());
            String extra = uri.getQueryParameter(decrypt_string.decrypt(new int[]{63996, 157, 152, 163, 152, 157,
                    136, 157, 163, 140, 157, 142, 157, 145, 143}));
            // An absent or malformed query parameter makes this throw; the catch at the end keeps
            // the entries already put and skips the remaining ones.
            JSONObject obj = new JSONObject(extra);
            String nestedStr = obj.optString(nestedKey);

            JSONObject outerObj = new JSONObject();
            // The nested object is built only when its key holds a non-empty string. That string
            // is parsed, given five extra fields (including the configured app id and a fixed
            // value), and stored as text in both params and outerObj.
            if (!TextUtils.isEmpty(nestedStr)) {
                JSONObject nestedObj = new JSONObject(nestedStr);
                nestedObj.put(decrypt_string.decrypt(new int[]{57866, 107, 110, 85, 111, 124, 111, 100, 126, 85, 107,
                        99, 110}), obj.optString(decrypt_string.decrypt(new int[]{26867, 146, 154, 151})));
                nestedObj.put(decrypt_string.decrypt(new int[]{15407, 78, 75, 112, 74, 89, 74, 65, 91, 112, 92, 64,
                        90, 93, 76, 74}), LiveUrlUtils.getQueryParam(uri,
                        decrypt_string.decrypt(new int[]{19692, 159, 131, 153, 158, 143, 137})));
                nestedObj.put(decrypt_string.decrypt(new int[]{20840, 9, 12, 55, 13, 30, 13, 6, 28, 55, 15, 12, 55, 4,
                        9, 10, 13, 4}), LiveUrlUtils.getQueryParam(uri,
                        decrypt_string.decrypt(new int[]{38692, 67, 64, 123, 72, 69, 70, 65, 72})));
                nestedObj.put(decrypt_string.decrypt(new int[]{36216, 25, 28, 39, 29, 14, 29, 22, 12, 39, 13, 22, 17,
                        23, 22, 39, 13, 11, 29, 10, 39, 17, 28}), LiveUrlUtils.getQueryParam(uri,
                        decrypt_string.decrypt(new int[]{52521, 92, 71, 64, 70, 71, 118, 92, 90, 76, 91, 118, 64,
                                77})));
                nestedObj.put(decrypt_string.decrypt(new int[]{19579, 26, 31, 36, 30, 13, 30, 21, 15, 36, 26, 11, 11,
                        36, 8, 18, 15, 30, 18, 31}), AdConfig.getInstance().getAppId());
                nestedObj.put(decrypt_string.decrypt(new int[]{62466, 99, 102, 93, 103, 116, 103, 108, 118, 93, 110,
                        107, 116, 103, 93, 118, 123, 114, 103}), decrypt_string.decrypt(new int[]{10722, 211}));
                params.put(nestedKey, nestedObj.toString());
                outerObj.put(nestedKey, nestedObj.toString());
            }
            // This single value goes into outerObj and into params under two different key names.
            String value = obj.optString(decrypt_string.decrypt(new int[]{56347, 120, 114, 127}));
            outerObj.put(decrypt_string.decrypt(new int[]{31150, 205, 220, 203, 207, 218, 199, 216, 203, 231, 234}),
                    value);
            params.put(decrypt_string.decrypt(new int[]{62403, 160, 177, 166, 162, 183, 170, 181, 166, 156, 170,
                    167}), value);
            // outerObj is serialized into params, so it holds the nested object only when one was
            // built above.
            params.put(decrypt_string.decrypt(new int[]{53619, 58, 54, 32, 63, 26, 5, 22, 54, 21, 21, 22, 16, 7, 50,
                    23, 39, 1, 18, 16, 24, 54, 11, 7, 1, 18, 32, 22, 1, 5, 26, 16, 22, 56, 22, 10}),
                    outerObj.toString());

            // The preferred key falls back to a second query name when empty. It is stored even if
            // both are empty, so its value may be null.
            String temp = LiveUrlUtils.getQueryParam(uri, preferredKey);
            if (TextUtils.isEmpty(temp)) {
                temp = LiveUrlUtils.getQueryParam(uri,
                        decrypt_string.decrypt(new int[]{3840, 117, 115, 101, 114, 95, 105, 100}));
            }
            params.put(preferredKey, temp);
            // Unlike the preferred key, the optional key is added only when the URL supplies a
            // non-empty value.
            temp = LiveUrlUtils.getQueryParam(uri, optionalKey);
            if (!TextUtils.isEmpty(temp)) {
                params.put(optionalKey, temp);
            }

            // This key is copied from the URL query as-is, including a null value when it is
            // absent.
            params.put(copiedKey, LiveUrlUtils.getQueryParam(uri, copiedKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
