/*
 * Turns an ad and a caller's option map into a nested Bundle and sends it as a live-room bridge
 * call. The caller can then launch a deep link, and the outcome is reported through reportEvent.
 * startLive and tryStartLive are the two entry paths; tryStartLive adds its own checks and goes
 * through showLive, which also puts a play time in the bundle. Both paths keep the ad's unique
 * tag, the landing URL and a soft reference to the ad in fields, so these fields describe the last
 * ad handled. Bridge-backed methods check bridge and isSupported() first and return small integer
 * codes instead of throwing for expected failures.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.click.handler2.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.live.util.LiveUrlUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.launch.DeepLinkLauncher;
import com.bytedance.sdk.openadsdk.core.live.util.LiveRuleChecker;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveBridgeAdapter extends AbstractLiveBridge {
    /**
     * Unique tag of the last ad passed to startLive or showLive; it is set after the bridge call
     * whatever that call returned.
     */
    protected String adId;
    /**
     * Soft so the ad can be reclaimed while the adapter lives on. startLive sets it only on a 0
     * result; showLive sets it after every bridge call.
     */
    protected SoftReference<AdData> cachedAdRef;
    /**
     * Written only by onFallback and read back by getSessionId.
     */
    protected String pageUrl;

    /**
     * Maps an ad style type (from AppUtils.getAdStyleType in buildBundle) to an enter-from name.
     * Types 7, 8, 5 and 9 use EnterFromMerge constants; 1, 2, 6 and the pair 3/4 use fixed
     * strings; every other value gives NO_VALUE. buildBundle uses it only when the report URL
     * carries no enter-from value.
     */
    public static String getEnterFrom(int adType) {
        if (adType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION.lowerName();
        }
        if (adType == 8) {
            return EnterFromMerge.AD_UNION_INSERT.lowerName();
        }
        if (adType == 5) {
            return EnterFromMerge.AD_UNION_FEED.lowerName();
        }
        if (adType == 9) {
            return EnterFromMerge.AD_UNION_DRAW.lowerName();
        }
        if (adType == 1) {
            return decrypt_string.decrypt(new int[]{26215, 6, 3, 56, 18, 9, 14, 8, 9, 56, 5, 6, 9, 9, 2, 21});
        }
        // Types 3 and 4 skip this block and share the final return; inside it, 2 and 6 have their
        // own strings and anything left falls to NO_VALUE.
        if (adType != 3 && adType != 4) {
            if (adType == 2) {
                return decrypt_string.decrypt(new int[]{15598, 143, 138, 177, 155, 128, 135, 129, 128, 177, 136, 129, 156, 131, 139, 156, 177, 135, 128, 157, 139, 156, 154});
            }
            if (adType == 6) {
                return decrypt_string.decrypt(new int[]{41652, 213, 208, 235, 193, 218, 221, 219, 218, 235, 196, 213, 192, 215, 220});
            }
            return EnterFromMerge.NO_VALUE.lowerName();
        }
        return decrypt_string.decrypt(new int[]{36146, 83, 86, 109, 71, 92, 91, 93, 92, 109, 70, 93, 66, 68, 91, 87, 69});
    }

    /**
     * Type 5 is the only card entry; the other known types 1 to 9 are cells, and any value outside
     * 1 to 9 gives NO_VALUE.
     */
    public static String getEnterMethod(int adType) {
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL.lowerName();
            case 5:
                return EnterMethod.LIVE_CARD.lowerName();
            default:
                return EnterMethod.NO_VALUE.lowerName();
        }
    }

    /**
     * The stored value is what getSessionId returns, so the session id is whatever string was last
     * passed here.
     */
    public void onFallback(String str) {
        this.pageUrl = str;
    }

    @Override
    public void setBridge(Bridge bridge) {
        super.setBridge(bridge);
    }

    @Override
    public String getSessionId() {
        return this.pageUrl;
    }

    /**
     * Returns 6 when canHandle rejects the ad, 1 when the bridge is unsupported, 4 when no bridge
     * is set, and otherwise the bridge's code. For open modes 101 and 102, and after a successful
     * deep-link launch, that code carries the open mode in its upper bits. For example, mode 101
     * with bridge code 0 returns 101 << 8 = 25856, and the caller recovers 101 with result >> 8.
     */
    @Override
    public int startLive(Context context, AdData adData, Map<String, Object> map) {
        if (!canHandle(adData)) {
            return 6;
        }
        // The landing URL comes from the option map under a fixed key; with no map a fixed default
        // string is used instead.
        String fallbackUrl = map != null ? (String) map.get(decrypt_string.decrypt(new int[]{20001, 68, 87, 68, 79, 85, 126, 85, 64, 70})) : decrypt_string.decrypt(new int[]{56168});
        int creativeType = adData.getCreativeType();
        boolean ready = isSupported();
        // Starts as 7 and stays 7 only on the path where shouldSkip holds and checkOpenCondition
        // returns 0; every other path overwrites it.
        int eventType = 7;
        if (!ready) {
            // When unsupported, the event is reported with type 1 and status 1 for creative type
            // 7, else status 2, before returning 1.
            reportEvent(adData, fallbackUrl, creativeType, 1, creativeType == 7 ? 1 : 2);
            return 1;
        }
        String message = decrypt_string.decrypt(new int[]{23770, 181, 170, 191, 180, 150, 179, 172, 191, 250, 177, 191, 163, 224}) + adData.getUniqueTag();
        String tag = decrypt_string.decrypt(new int[]{57176, 12, 12, 20, 49, 46, 61, 11, 28, 51, 26, 42, 49, 60, 63, 61});
        Logger2.i(tag, message);
        int result;
        int status;
        // The bridge can be null here even though isSupported() passed, so the null case is
        // handled separately below.
        if (this.bridge != null) {
            ParamBuilder contextParams = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{18465, 66, 78, 79, 85, 68, 89, 85}), context);
            Bundle bundle = buildBundle(context, adData, map);
            ParamBuilder params = contextParams.add(decrypt_string.decrypt(new int[]{64951, 213, 194, 217, 211, 219, 210}), bundle);
            // Default status for a successful bridge call; the branches below replace it with the
            // open-condition code or with 3.
            status = 0;
            // The landing URL and ad key below are stored whatever the result, but the ad
            // reference is cached only when the result is 0.
            result = callBridge(params);
            this.landingUrl = fallbackUrl;
            this.adId = adData.getUniqueTag();
            if (result == 0) {
                this.cachedAdRef = new SoftReference<>(adData);
                // The same map reading drives the mode that buildBundle writes into the bundle, so
                // the two stay consistent for one call.
                int openMode = LiveRuleChecker.readIntFromMap(map);
                Logger2.d(tag, decrypt_string.decrypt(new int[]{20165, 169, 172, 179, 160, 129, 172, 183, 160, 166, 177, 137, 170, 162, 172, 166, 145, 188, 181, 160, 229}) + openMode);
                // Modes 101 and 102 never launch a deep link here; they only fold the mode into
                // the result.
                if (openMode != 101 && openMode != 102) {
                    // When shouldSkip holds, the creative type reported becomes 7 whether or not
                    // the deep link opens.
                    if (shouldSkip(adData, openMode)) {
                        status = checkOpenCondition(adData);
                        if (status == 0) {
                            // A throwing launch is swallowed: the result stays the plain bridge
                            // code and the event is still reported with type 7 and status 0.
                            try {
                                new DeepLinkLauncher().setFallbackUrl(fallbackUrl).launch(context, adData);
                                // The open mode travels in the bits above the result code.
                                result = openMode << 8 | result;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The open condition failed, so event type 2 is reported with the
                            // nonzero condition code as status.
                            eventType = 2;
                        }
                        creativeType = 7;
                    } else {
                        // No deep link is tried; the event reports the ad's own creative type with
                        // status 0.
                        eventType = creativeType;
                    }
                } else {
                    result = openMode << 8 | result;
                    eventType = creativeType;
                }
            } else {
                // The bridge returned a nonzero code, so status 3 is reported with the ad's
                // creative type.
                status = 3;
                eventType = creativeType;
            }
        } else {
            result = 4;
            eventType = creativeType;
            status = 1;
        }
        // Every path past the isSupported check ends here with exactly one report; the unsupported
        // path reported and returned earlier.
        reportEvent(adData, fallbackUrl, creativeType, eventType, status);
        return result;
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public int handleCallback(LiveCallback liveCallback, boolean enabled) {
        return 0;
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public boolean ignore(AdData adData) {
        return canHandle(adData);
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public int saveLiveData(String str) {
        if (TextUtils.isEmpty(str)) {
            return 10;
        }
        if (this.bridge == null) {
            return 12;
        }
        if (!isSupported()) {
            return 11;
        }
        Activity activity = AdSettings.getInstance().getTopActivity();
        if (activity == null) {
            return 13;
        }
        // The top Activity and the string go as argument 0 of bridge call id 8, each under its own
        // fixed key.
        ParamBuilder params = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{61555, 16, 28, 29, 7, 22, 11, 7}), activity).add(decrypt_string.decrypt(new int[]{59871, 172, 188, 183, 186, 178, 186, 128, 170, 173, 182}), str);
        try {
            Boolean callable = this.bridge.call(8, com.xiaomi.ad.mediation.sdk.b.a(1).a(0, params).b(), Boolean.class);
            // A null or false answer from the bridge maps to 10, the same code as empty input.
            if (callable != null && callable) {
                return 1;
            }
            return 10;
        } catch (Exception e) {
            return 14;
        }
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public void onEvent(String str, AdData adData, long time) {
        ClickReporter.sendClickEvent(str, adData, time);
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public void onStateUpdate(String str, boolean flag) {
        if (this.bridge == null || !isSupported()) {
            return;
        }
        Map hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{33185, 196, 217, 209, 192, 207, 197, 254, 204, 196, 213, 201, 206, 197, 254, 207, 192, 204, 196}), str);
        // The flag travels wrapped in a one-element Object array, not as a bare Boolean.
        Object[] flagParams = {flag};
        hashMap.put(decrypt_string.decrypt(new int[]{22283, 110, 115, 123, 106, 101, 111, 84, 102, 110, 127, 99, 100, 111, 84, 123, 106, 121, 106, 102}), flagParams);
        this.bridge.call(7, com.xiaomi.ad.mediation.sdk.b.a().a(0, hashMap).b(), null);
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    protected boolean shouldReport() {
        return false;
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    @Deprecated
    public int sendTimestamp(AdData adData) {
        return 2;
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public int sendAdToken(AdData adData) {
        return -1;
    }

    @Override // com.bytedance.sdk.openadsdk.core.live.base.LiveAdHandler
    public int tryStartLive(Context context, AdData adData, Map<String, Object> map) {
        String fallbackUrl = decrypt_string.decrypt(new int[]{12689});
        long playTime = 0L;
        if (map != null) {
            // Both reads share one try. A missing play-time key unboxes null and throws, so the
            // landing URL is then not read and keeps its default, and the play time stays 0.
            try {
                playTime = (Long) map.get(decrypt_string.decrypt(new int[]{6330, 200, 223, 205, 219, 200, 222, 229, 217, 213, 207, 212, 206, 222, 213, 205, 212}));
                fallbackUrl = (String) map.get(decrypt_string.decrypt(new int[]{20989, 152, 139, 152, 147, 137, 162, 137, 156, 154}));
            } catch (Exception e) {
                Logger2.e(e.toString());
            }
        }
        if (context != null && adData != null) {
            if (!(context instanceof Activity)) {
                return 7;
            }
            if (!PlayConfig.isEnabled(adData)) {
                return 5;
            }
            if (!canHandle(adData)) {
                return 6;
            }
            if (playTime < 0L) {
                return 8;
            }
            if (PlayConfig.getStyle(adData) == 1) {
                return 9;
            }
            return showLive(context, adData, fallbackUrl, playTime, map);
        }
        return 5;
    }

    /**
     * Differs from startLive in three ways: it ignores open modes, it launches the deep link only
     * for creative type 7 when checkOpenCondition returns 0, and it caches the ad whatever the
     * bridge returns. A launch failure is not caught here and reaches the caller.
     */
    private int showLive(Context context, AdData adData, String landingUrl, long playTime, Map<String, Object> map) {
        int creativeType = adData.getCreativeType();
        boolean ready = isSupported();
        // Event type 2 is reported for a successful call unless the deep link is launched, in
        // which case 7 is reported.
        int eventType = 2;
        if (!ready) {
            reportEvent(adData, landingUrl, creativeType, 1, creativeType == 7 ? 1 : 2);
            return 1;
        }
        int result;
        if (this.bridge != null) {
            ParamBuilder contextParams = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{59409, 114, 126, 127, 101, 116, 105, 101}), context);
            // Unlike startLive, this path adds the play time and related flags to the bundle.
            Bundle bundle = buildBundleWithTime(context, adData, playTime, map);
            ParamBuilder params = contextParams.add(decrypt_string.decrypt(new int[]{14680, 58, 45, 54, 60, 52, 61}), bundle);
            result = callBridge(params);
            this.cachedAdRef = new SoftReference<>(adData);
            this.landingUrl = landingUrl;
            this.adId = adData.getUniqueTag();
            int status;
            if (result == 0) {
                if (checkOpenCondition(adData) == 0 && creativeType == 7) {
                    new DeepLinkLauncher().setFallbackUrl(landingUrl).launch(context, adData);
                    eventType = 7;
                }
                status = 0;
            } else {
                eventType = creativeType;
                status = 3;
            }
            reportEvent(adData, landingUrl, creativeType, eventType, status);
        } else {
            result = 4;
        }
        return result;
    }

    /** Sends the params as bridge call id 0. A null answer or a throw gives 1. */
    private int callBridge(ParamBuilder params) {
        try {
            Integer answer = this.bridge.call(0, com.xiaomi.ad.mediation.sdk.b.a(1).a(0, params).b(), Integer.class);
            return answer != null ? answer : 1;
        } catch (Throwable e) {
            Logger2.e(e.toString());
            return 1;
        }
    }

    /**
     * Adds the play time and a fixed flag of 1 only when the ad has a report bridge; without one
     * the plain bundle from buildBundle is returned. A further flag is added when the option map
     * holds the value 1 under a fixed key.
     */
    private Bundle buildBundleWithTime(Context context, AdData adData, long playTime, Map<String, Object> map) {
        Bundle buildBundle = buildBundle(context, adData, map);
        if (adData.getReportBridge() == null) {
            return buildBundle;
        }
        buildBundle.putLong(decrypt_string.decrypt(new int[]{26389, 118, 102, 127, 59, 103, 112, 98, 116, 103, 113, 74, 118, 122, 96, 123, 97, 113, 122, 98, 123, 74, 113, 96, 103, 116, 97, 124, 122, 123, 74, 120, 102}), playTime);
        buildBundle.putInt(decrypt_string.decrypt(new int[]{45454, 239, 224, 234, 252, 225, 231, 234, 160, 239, 254, 254, 160, 239, 237, 250, 231, 248, 231, 250, 247, 160, 252, 235, 255, 251, 235, 253, 250, 209, 237, 225, 234, 235}), 1);
        if (map != null) {
            String flagKey = decrypt_string.decrypt(new int[]{29073, 227, 244, 230, 240, 227, 245, 206, 253, 248, 231, 244, 206, 226, 242, 244, 255, 244});
            // containsKey guards the Integer unboxing, so a missing key adds nothing. A present
            // key must hold an Integer.
            if (map.containsKey(flagKey) && ((Integer) map.get(flagKey)).intValue() == 1) {
                buildBundle.putInt(decrypt_string.decrypt(new int[]{65302, 122, 127, 96, 115, 73, 102, 121, 102, 99, 102, 73, 100, 115, 97, 119, 100, 114, 73, 119, 99, 98, 126}), 1);
                Logger2.i(decrypt_string.decrypt(new int[]{7067, 233, 254, 236, 250, 233, 255, 218, 238, 239, 243, 221, 247, 250, 252}), decrypt_string.decrypt(new int[]{21440, 172, 169, 182, 224, 176, 175, 176, 224, 178, 165, 183, 224, 161, 181, 180, 168, 250, 224, 224, 241}));
            }
        }
        return buildBundle;
    }

    /**
     * Builds the outer bundle plus a nested live bundle stored under a fixed key, and returns an
     * empty Bundle for a null ad. Along the way it reads the open mode, a one-time live status,
     * end-card data and the report URL's query. It also writes the ad's unique tag into JsonParser
     * when a live status is sent.
     */
    private Bundle buildBundle(Context context, AdData adData, Map<String, Object> map) {
        String passThroughKey = decrypt_string.decrypt(new int[]{15007, 239, 254, 241, 248, 243, 250, 192, 243, 246, 233, 250, 192, 237, 240, 240, 242, 192, 251, 254, 235, 254});
        String extraKey = decrypt_string.decrypt(new int[]{13855, 115, 112, 120, 64, 122, 103, 107, 109, 126});
        String brandKey = decrypt_string.decrypt(new int[]{23167, 26, 17, 11, 26, 13, 32, 13, 26, 14, 10, 26, 12, 11});
        Bundle bundle = new Bundle();
        if (adData != null) {
            String idKey = decrypt_string.decrypt(new int[]{29903, 189, 160, 160, 162, 144, 166, 171});
            try {
                // A page value that is not a number leaves this key out and the build carries on.
                bundle.putLong(idKey, Long.parseLong(adData.getPageHtml()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle liveBundle = new Bundle();
            AdUrlInfo reportBridge = adData.getReportBridge();
            int readIntFromMap = LiveRuleChecker.readIntFromMap(map);
            int creativeType = adData.getCreativeType();
            int readLiveStatus = readLiveStatus(adData);
            AdMeta endCardInfo = adData.getEndCardInfo();
            // The retryable check on the open mode picks which of the two branches below fills the
            // live bundle.
            boolean isRetryable = AdEventReporter.isRetryable(readIntFromMap);
            String extraJsonKey = decrypt_string.decrypt(new int[]{33896, 4, 1, 30, 13, 55, 9, 29, 28, 0, 55, 13, 16, 28, 26, 9, 55, 1, 6, 14, 7});
            String liveStatusKey = decrypt_string.decrypt(new int[]{7305, 232, 252, 253, 225, 214, 251, 236, 254, 232, 251, 237, 214, 238, 230, 229, 237});
            String sourceKey = decrypt_string.decrypt(new int[]{43264, 108, 105, 118, 101, 95, 97, 117, 116, 111, 95, 97, 117, 116, 104, 95, 108, 111, 103, 105, 110, 95, 115, 111, 117, 114, 99, 101});
            String errorTag = decrypt_string.decrypt(new int[]{24078, 90, 90, 66, 103, 120, 107, 93, 74, 101, 76, 124, 103, 106, 105, 107});
            String creativeFlagKey = decrypt_string.decrypt(new int[]{28285, 17, 20, 11, 24, 34, 13, 18, 13, 8, 13, 34, 25, 18, 8, 34, 28, 8, 9, 21, 34, 25, 20, 28, 17, 18, 26});
            String str = null;
            String logTag = decrypt_string.decrypt(new int[]{40510, 89, 82, 77, 95, 77});
            // -1 means no source type has to be written into the brand json.
            int sourceType = -1;
            if (isRetryable) {
                JSONObject jsonObject = null;
                try {
                    if (readIntFromMap != 101 && readIntFromMap != 102) {
                        // Mode 103 sets the creative flag and keeps 103 as the mode written later;
                        // any other mode is replaced by the ad's creative type.
                        if (readIntFromMap == 103) {
                            liveBundle.putInt(creativeFlagKey, 1);
                        } else {
                            readIntFromMap = creativeType;
                        }
                    } else {
                        try {
                            jsonObject = new JSONObject();
                            // Without end-card info the JSON stays empty but non-null, so it is
                            // still attached as "{}" below, and the mode falls back to the
                            // creative type.
                            if (endCardInfo != null) {
                                sourceType = readIntFromMap == 101 ? 1 : 2;
                                jsonObject.put(sourceKey, sourceType);
                                jsonObject.put(decrypt_string.decrypt(new int[]{65479, 171, 174, 177, 162, 152, 166, 178, 179, 168, 152, 166, 178, 179, 175, 152, 180, 178, 164, 164, 162, 180, 180, 152, 175, 166, 180, 152, 179, 174, 164, 172, 162, 179}), LiveRuleChecker.readValueFromJson(adData.getBrandName()));
                                jsonObject.put(decrypt_string.decrypt(new int[]{11593, 37, 32, 63, 44, 22, 40, 60, 61, 38, 22, 40, 60, 61, 33, 22, 57, 59, 38, 36, 38, 61, 32, 38, 39, 22, 32, 45}), endCardInfo.getTitle());
                                Logger2.d(logTag, decrypt_string.decrypt(new int[]{31340, 11, 0, 65, 31, 30, 86}) + sourceType);
                            } else {
                                readIntFromMap = creativeType;
                            }
                        } catch (Exception e) {
                            // The mode is reset before rethrowing, so the outer catch only logs,
                            // and the live bundle then gets no extra JSON.
                            readIntFromMap = creativeType;
                            throw e;
                        }
                    }
                    // Recording the tag with value 1 makes readLiveStatus return 0 for the same ad
                    // later, so the live status is sent once per ad.
                    if (readLiveStatus > 0) {
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }
                        JsonParser.put(adData.getUniqueTag(), 1);
                        jsonObject.put(liveStatusKey, readLiveStatus);
                    }
                    if (jsonObject != null) {
                        String json = jsonObject.toString();
                        if (!TextUtils.isEmpty(json)) {
                            liveBundle.putString(extraJsonKey, json);
                        }
                    }
                } catch (Exception e) {
                    Logger2.e(errorTag, e);
                }
            } else {
                // On the non-retryable path, a live status is sent only when the permission state
                // is not 2. Otherwise, if the open condition passes, creative type 7 sets the
                // creative flag and type 8 sets a second flag plus a URL.
                if (readLiveStatus > 0 && getPermissionState() != 2) {
                    JSONObject statusJson = new JSONObject();
                    try {
                        JsonParser.put(adData.getUniqueTag(), 1);
                        statusJson.put(liveStatusKey, readLiveStatus);
                        liveBundle.putString(extraJsonKey, statusJson.toString());
                    } catch (JSONException e) {
                        Logger2.e(errorTag, e);
                    }
                } else if (checkOpenCondition(adData) == 0) {
                    if (adData.getCreativeType() == 7) {
                        liveBundle.putInt(creativeFlagKey, 1);
                    } else if (adData.getCreativeType() == 8) {
                        liveBundle.putInt(decrypt_string.decrypt(new int[]{15838, 178, 183, 168, 187, 129, 174, 177, 174, 171, 174, 129, 186, 177, 171, 129, 186, 187, 187, 174, 178, 183, 176, 181, 129, 186, 183, 191, 178, 177, 185}), 1);
                        // The URL comes from the report bridge when present, otherwise from a
                        // fixed default.
                        String url = reportBridge != null ? reportBridge.getUrl() : decrypt_string.decrypt(new int[]{17065});
                        liveBundle.putString(decrypt_string.decrypt(new int[]{63942, 170, 175, 176, 163, 153, 182, 169, 182, 179, 182, 153, 162, 169, 179, 153, 162, 163, 163, 182, 170, 175, 168, 173, 153, 179, 180, 170}), url);
                    }
                }
                // The non-retryable path always writes the creative type as the mode, whatever the
                // map held.
                readIntFromMap = creativeType;
            }
            // The entries string goes into the live bundle, while the entries array goes into the
            // outer bundle together with the ad's unique tag.
            if (endCardInfo != null) {
                if (!TextUtils.isEmpty(endCardInfo.getEntries())) {
                    String entries = endCardInfo.getEntries();
                    liveBundle.putString(decrypt_string.decrypt(new int[]{18483, 95, 90, 69, 86, 108, 80, 64, 89, 108, 95, 90, 81, 65, 82, 108, 67, 82, 65, 82, 94}), entries);
                }
                JSONArray entries2 = endCardInfo.getEntries2();
                if (entries2 != null) {
                    String entriesJson = entries2.toString();
                    bundle.putString(decrypt_string.decrypt(new int[]{38786, 238, 235, 244, 231, 221, 246, 237, 224, 221, 246, 227, 241, 233, 221, 225, 231, 236, 246, 231, 240, 221, 225, 237, 236, 228, 235, 229}), entriesJson);
                    String uniqueKey = adData.getUniqueTag();
                    bundle.putString(decrypt_string.decrypt(new int[]{31825, 61, 56, 39, 52, 14, 37, 62, 51, 14, 37, 48, 34, 58, 14, 58, 52, 40}), uniqueKey);
                }
            }
            String enterFromKey = decrypt_string.decrypt(new int[]{35466, 239, 228, 254, 239, 248, 213, 236, 248, 229, 231, 213, 231, 239, 248, 237, 239});
            // The report URL's query holds a JSON object under a fixed parameter. Its fields,
            // other query parameters and the app id are copied into both a JSON string and a
            // serializable map. Any parse failure skips the rest of this block, leaving earlier
            // puts in place and the URL-supplied enter-from as null.
            if (reportBridge != null && !TextUtils.isEmpty(reportBridge.getUrl())) {
                try {
                    Uri uri = Uri.parse(reportBridge.getUrl());
                    String queryKey = decrypt_string.decrypt(new int[]{52561, 48, 53, 14, 53, 48, 37, 48, 14, 33, 48, 35, 48, 60, 34});
                    // A missing or malformed parameter throws here, so nothing from the URL is
                    // added.
                    JSONObject queryJson = new JSONObject(uri.getQueryParameter(queryKey));
                    String extra = queryJson.optString(extraKey);
                    HashMap extraMap = new HashMap<>();
                    JSONObject extraJson = new JSONObject();
                    // The inner JSON is built only when the extra field is non-empty; the same
                    // string then goes into both extraMap and extraJson.
                    if (!TextUtils.isEmpty(extra)) {
                        JSONObject innerJson = new JSONObject(extra);
                        innerJson.put(decrypt_string.decrypt(new int[]{7307, 234, 239, 212, 238, 253, 238, 229, 255, 212, 234, 226, 239}), queryJson.optString(decrypt_string.decrypt(new int[]{54445, 204, 196, 201})));
                        innerJson.put(decrypt_string.decrypt(new int[]{41198, 143, 138, 177, 139, 152, 139, 128, 154, 177, 157, 129, 155, 156, 141, 139}), LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{45373, 78, 82, 72, 79, 94, 88})));
                        innerJson.put(decrypt_string.decrypt(new int[]{55739, 218, 223, 228, 222, 205, 222, 213, 207, 228, 220, 223, 228, 215, 218, 217, 222, 215}), LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{27975, 32, 35, 24, 43, 38, 37, 34, 43})));
                        innerJson.put(decrypt_string.decrypt(new int[]{12111, 46, 43, 16, 42, 57, 42, 33, 59, 16, 58, 33, 38, 32, 33, 16, 58, 60, 42, 61, 16, 38, 43}), LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{27839, 202, 209, 214, 208, 209, 224, 202, 204, 218, 205, 224, 214, 219})));
                        innerJson.put(decrypt_string.decrypt(new int[]{59362, 131, 134, 189, 135, 148, 135, 140, 150, 189, 131, 146, 146, 189, 145, 139, 150, 135, 139, 134}), AdConfig.getInstance().getAppId());
                        innerJson.put(decrypt_string.decrypt(new int[]{56931, 2, 7, 60, 6, 21, 6, 13, 23, 60, 15, 10, 21, 6, 60, 23, 26, 19, 6}), decrypt_string.decrypt(new int[]{11421, 172}));
                        extraMap.put(extraKey, innerJson.toString());
                        extraJson.put(extraKey, innerJson.toString());
                    }
                    // This one query value is written to the JSON string and to the map under two
                    // different keys.
                    String queryValue = queryJson.optString(decrypt_string.decrypt(new int[]{31356, 31, 21, 24}));
                    extraJson.put(decrypt_string.decrypt(new int[]{62619, 248, 233, 254, 250, 239, 242, 237, 254, 210, 223}), queryValue);
                    bundle.putString(decrypt_string.decrypt(new int[]{16343, 158, 146, 132, 155, 190, 161, 178, 146, 177, 177, 178, 180, 163, 150, 179, 131, 165, 182, 180, 188, 146, 175, 163, 165, 182, 132, 178, 165, 161, 190, 180, 178, 156, 178, 174}), extraJson.toString());
                    extraMap.put(decrypt_string.decrypt(new int[]{38050, 203, 209, 253, 205, 214, 202, 199, 208, 253, 193, 202, 195, 204, 204, 199, 206}), decrypt_string.decrypt(new int[]{4450, 23, 12, 11, 13, 12, 61, 3, 6}));
                    extraMap.put(decrypt_string.decrypt(new int[]{18571, 253, 234, 231, 254, 238}), queryValue);
                    bundle.putSerializable(decrypt_string.decrypt(new int[]{8966, 106, 111, 112, 99, 89, 99, 96, 96, 99, 101, 114, 89, 103, 98, 89, 106, 105, 97, 89, 99, 126, 114, 116, 103, 89, 107, 103, 118}), extraMap);
                    String passThrough = LiveUrlUtils.getQueryParam(uri, passThroughKey);
                    if (!TextUtils.isEmpty(passThrough)) {
                        bundle.putString(passThroughKey, passThrough);
                    }
                    // When the first id parameter is empty, a second parameter name is tried, and
                    // the result is stored even if both are empty.
                    String idValue = LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{24301, 130, 154, 131, 136, 159, 178, 130, 157, 136, 131, 178, 132, 137}));
                    if (TextUtils.isEmpty(idValue)) {
                        idValue = LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{39756, 57, 63, 41, 62, 19, 37, 40}));
                    }
                    liveBundle.putString(decrypt_string.decrypt(new int[]{20381, 252, 243, 254, 245, 242, 239, 194, 244, 249}), idValue);
                    liveBundle.putString(decrypt_string.decrypt(new int[]{21072, 60, 57, 38, 53, 126, 57, 62, 36, 53, 62, 36, 126, 53, 40, 36, 34, 49, 126, 2, 21, 1, 5, 21, 3, 4, 15, 25, 20}), LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{63655, 213, 194, 214, 210, 194, 212, 211, 248, 206, 195})));
                    str = LiveUrlUtils.getQueryParam(uri, enterFromKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-empty enter-from value from the URL wins; otherwise getEnterFrom maps the ad's
            // style type.
            liveBundle.putString(enterFromKey, TextUtils.isEmpty(str) ? getEnterFrom(AppUtils.getAdStyleType(adData)) : str);
            String enterMethod = getEnterMethod(AppUtils.getAdStyleType(adData));
            liveBundle.putString(decrypt_string.decrypt(new int[]{38954, 79, 68, 94, 79, 88, 117, 71, 79, 94, 66, 69, 78}), enterMethod);
            // The value here is 101, 102, 103 or the creative type, depending on the branches
            // above.
            liveBundle.putInt(decrypt_string.decrypt(new int[]{11309, 65, 68, 91, 72, 114, 93, 76, 67, 74, 65, 72, 114, 68, 67, 89, 72, 95, 76, 78, 89, 68, 66, 67, 114, 89, 84, 93, 72}), readIntFromMap);
            Logger2.d(logTag, decrypt_string.decrypt(new int[]{38772, 24, 0, 17, 78, 84}) + readIntFromMap);
            bundle.putBundle(decrypt_string.decrypt(new int[]{14564, 136, 141, 146, 129, 202, 141, 138, 144, 129, 138, 144, 202, 129, 156, 144, 150, 133, 202, 161, 170, 176, 161, 182, 187, 168, 173, 178, 161, 187, 161, 188, 176, 182, 165}), liveBundle);
            String brandName = adData.getBrandName();
            // The brand JSON is rewritten only when the 101/102 path with end-card info set
            // sourceType. If the nested object is missing, the put throws, the catch logs, and
            // brandName keeps its original text because it is reassigned only after success.
            if (sourceType != -1 && !TextUtils.isEmpty(brandName)) {
                try {
                    JSONObject brandJson = new JSONObject(brandName);
                    JSONObject brandExtra = brandJson.optJSONObject(brandKey);
                    JSONObject sourceJson = new JSONObject();
                    sourceJson.put(sourceKey, sourceType);
                    brandExtra.put(decrypt_string.decrypt(new int[]{47372, 96, 101, 122, 105, 83, 111, 99, 97, 97, 105, 126, 111, 105, 83, 127, 104, 103, 83, 111, 121, 127, 120, 99, 97, 83, 124, 109, 126, 109, 97, 127}), sourceJson);
                    // Remove and put swap in the modified nested object under the same key before
                    // the whole JSON is serialized back.
                    brandJson.remove(brandKey);
                    brandJson.put(brandKey, brandExtra);
                    brandName = brandJson.toString();
                    Logger2.d(logTag, decrypt_string.decrypt(new int[]{49129, 140, 133, 154, 134, 156, 155, 138, 140, 211, 201}) + sourceType);
                } catch (Exception e) {
                    Logger2.d(logTag, decrypt_string.decrypt(new int[]{18825, 236, 229, 236, 241, 234, 167, 167, 167}));
                }
            }
            // mergeJson receives the brand name, rewritten when the step above succeeded.
            String merged = mergeJson(adData, brandName, map);
            bundle.putString(decrypt_string.decrypt(new int[]{54675, 246, 240, 252, 254, 204, 255, 250, 229, 246, 204, 227, 242, 225, 242, 254, 224}), merged);
        }
        return bundle;
    }

    /**
     * Returns 0 when JsonParser already holds a positive value for the ad's tag (the status was
     * sent before), when the deep-link string is empty, or when it is not valid JSON. Otherwise it
     * returns one integer field from that JSON, which optInt gives as 0 when the field is absent.
     * For example, a stored value of 1 gives 0 even if the JSON has a positive status.
     */
    private int readLiveStatus(AdData adData) {
        String deeplinkUrl = adData.getDeeplinkUrl();
        Integer stored = JsonParser.fromJson(adData.getUniqueTag(), Integer.class);
        if (stored != null && stored.intValue() > 0) {
            return 0;
        }
        if (TextUtils.isEmpty(deeplinkUrl)) {
            return 0;
        }
        try {
            return new JSONObject(deeplinkUrl).optInt(decrypt_string.decrypt(new int[]{3662, 47, 59, 58, 38, 17, 60, 43, 57, 47, 60, 42, 17, 41, 33, 34, 42}));
        } catch (Throwable th) {
            Object[] logArgs = {th};
            Logger2.w(decrypt_string.decrypt(new int[]{361, 61, 61, 37, 0, 31, 12, 58, 45, 2, 43, 27, 0, 13, 14, 12}), logArgs);
            return 0;
        }
    }
}
