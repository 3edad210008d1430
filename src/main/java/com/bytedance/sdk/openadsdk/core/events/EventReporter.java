/*
 * Builds analytics events for ads and hands them to EventReport.Builder. Most entry points wrap
 * their arguments in an anonymous JsonFiller and pass it through postEvent. postEvent drops a null
 * ad and otherwise tags the report with the ad's creative id and log extra. The fillers mostly
 * nest their details as a JSON object serialized to a string under a key from
 * decrypt_string.decrypt. The show path does more work: it bumps the shared static reportCount,
 * pings the ad's show URLs, sends a token report on every fifth show, and updates live, session
 * and analytics state. Some methods write into the maps or JSON objects their callers pass in.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.api.model.FilterNode;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.AdAnalytics;
import com.bytedance.sdk.openadsdk.core.AdAssetManager;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterWord;
import com.bytedance.sdk.openadsdk.core.bridge.AdLifecycleHelper;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ScreenInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.config.TypeConfig;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.track.UrlTracker;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.monitor.ReportHelper;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.bytedance.sdk.openadsdk.metasec.TokenManager;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Static and shared by every caller, and never reset in this class. sendAdShowEvent increments
     * it once for each show that gets past its two early returns. It feeds three things: the count
     * field of the show event, the every-fifth-show token report and DeviceReporter.reportStatus.
     */
    public static int reportCount = 0;

    /**
     * The show stats the ad's page sends (ShowStatsHandler), reported as the page's load stats are
     * (ProgressListener): under the ad's type name, with the stats as they came.
     */
    public void reportShowStats(AdData adData, JSONObject stats) {
        postJsonObject(adData, AppUtils.getTypeNameFromAd(adData), "show_stats", stats);
    }

    /**
     * Takes the same path as postMapEvent: event becomes the tag, userId becomes the label, and
     * the map's entries go out as one JSON string.
     */
    public static void sendAdMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }


    /**
     * Same path as postMapEvent, with event as tag and userId as label.
     */
    public static void sendBusinessMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }

    /**
     * Writes the ad model's style id into the given JSON only when all three conditions hold:
     * SdkConstants enables extra info, the ad has a model, and the style id is non-empty.
     * Otherwise the JSON is left untouched. The JSONException in the signature comes from putOpt,
     * so callers inside a filler simply let it propagate.
     */
    private static void putExtraInfo(AdData adData, String event, JSONObject jsonObject) throws JSONException {
        if (!SdkConstants.isExtraInfoEnabled()) {
            return;
        }
        AdModel adStyleInfo = adData.getAdModel();
        if (adStyleInfo != null) {
            String poStr = adStyleInfo.getStyleId();
            if (!TextUtils.isEmpty(poStr)) {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58891, 102, 110, 111, 98, 106, 84, 110, 115, 127, 121, 106}), poStr);
            }
        }
    }

    /**
     * Same path as postMapEvent; sendIntPairEvent builds its map and sends it through here.
     */
    public static void sendMetricsMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }

    /**
     * The userId argument lands where postEvent expects its event name, so it becomes the tag, and
     * the label is a fixed decoded string. The map is flattened next to the event name rather than
     * nested under it.
     */
    public static void sendParamsEvent(final AdData adData, final String userId, final String event, final Map<String, Object> map) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject paramsJson = new JSONObject();

                // The event name is written before the map entries, so a map entry with the same
                // key replaces it.
                paramsJson.put(decrypt_string.decrypt(new int[]{35622, 84, 67, 64, 67, 84}), event);


                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        paramsJson.put(entry.getKey(), entry.getValue());
                    }
                }

                // The combined params travel as a JSON string inside the outer object, not as a
                // nested object.
                String string = paramsJson.toString();

                jsonObject.put(decrypt_string.decrypt(new int[]{22708, 213, 208, 235, 209, 204, 192, 198, 213, 235, 208, 213, 192, 213}), string);
            }
        };
        postEvent(adData, userId, decrypt_string.decrypt(new int[]{51263, 92, 83, 86, 92, 84, 96, 80, 79, 90, 81}), jsonFiller);
    }

    /**
     * Same path as postMapEvent, with event as tag and userId as label.
     */
    public static void sendQueryMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }

    /**
     * adData must be non-null because getVideoInfo is called before anything checks it; a null ad
     * throws here instead of being dropped by postEvent.
     */
    public static void sendCommonInfoEvent(final AdData adData, final String event, final String userId, Map<String, Object> map) {

        VideoInfo videoInfo = adData.getVideoInfo();
        // A null map is replaced by a fresh HashMap. A caller's own map is written into directly,
        // so it gains these keys afterwards and must accept puts.
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // The duration key is added only when the ad carries video info. The ROM version and
        // payment flag below are always added.
        if (videoInfo != null) {
            Integer businessDuration = videoInfo.getDuration();
            map.put(decrypt_string.decrypt(new int[]{48068, 179, 167, 155, 176, 189, 180, 161}), businessDuration);
        }

        String rom = DeviceRomInfo.getCachedRomVersion();
        map.put(decrypt_string.decrypt(new int[]{11339, 57, 36, 38, 20, 37, 46, 60, 20, 61, 46, 57, 56, 34, 36, 37}), rom);

        Boolean isPayment = AdSettings.getInstance().isPayment();
        map.put(decrypt_string.decrypt(new int[]{25089, 104, 114, 94, 99, 96, 98, 106, 102, 115, 110, 116, 111, 101}), isPayment);

        postMapEvent(adData, event, userId, map);
    }


    public static void ignore(AdData adData) {
    }


    /**
     * Same path as postMapEvent, with event as tag and userId as label.
     */
    public static void sendUserMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }


    /**
     * Puts the duration at the top level of the event JSON. The extra slot holds an empty object
     * serialized as "{}". The label is fixed, so callers only choose the tag and the duration.
     */
    public static void sendTimedEvent(final AdData adData, final String eventName, final long duration) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{30873, 253, 236, 235, 248, 237, 240, 246, 247}), duration);
                String value = new JSONObject().toString();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{27117, 140, 137, 178, 136, 149, 153, 159, 140, 178, 137, 140, 153, 140}), value);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{5972, 56, 61, 34, 49, 11, 36, 56, 53, 45, 11, 39, 33, 55, 55, 49, 39, 39}), jsonFiller);
    }


    /**
     * Common sink for most senders. A null ad returns before any builder exists, so callers may
     * pass null freely. The filler is handed to send unchanged and may be null, as sendBasicEvent
     * and sendSimpleNoData do.
     */
    public static void postEvent(final AdData adData, final String eventName, final String logExtra, final JsonFiller builder) {
        if (adData == null) {
            return;
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra()).setTag(eventName).setLabel(logExtra).send(builder);
    }

    /**
     * Same shape as sendTimedEvent (duration at the top level and "{}" as the extra), but with its
     * own fixed label.
     */
    public static void sendDurationEvent(final AdData adData, final String eventName, final long duration) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{25269, 209, 192, 199, 212, 193, 220, 218, 219}), duration);
                String value = new JSONObject().toString();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{58183, 38, 35, 24, 34, 63, 51, 53, 38, 24, 35, 38, 51, 38}), value);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{62604, 254, 233, 226, 232, 233, 254, 211, 224, 229, 250, 233, 211, 252, 229, 239, 248, 249, 254, 233, 211, 255, 249, 239, 239, 233, 255, 255}), jsonFiller);
    }

    /**
     * Reports one ad show and runs every follow-up step on the calling thread, in order. The steps
     * are: post the show event, fire the show URLs, possibly send the token report, send the live
     * or click side event, reset helpers, update the session, then track analytics.
     * sendAdShowEventAsync runs the same method on the UI thread.
     */
    public static void sendAdShowEvent(final AdData adData, final String eventName, final Map<String, Object> map, final Double price) {
        // Runs before the null check, but isNativeAdEligible returns false for a null ad, so a
        // null ad still reaches the return below. When the event matches its one decoded name and
        // the ad's render type is 1, the show is skipped entirely and reportCount does not move.
        if (isNativeAdEligible(eventName, adData)) {
            return;
        }
        if (adData == null) {
            return;
        }
        AdAssetManager.ensureLoaded();
        // The current time is taken in whole seconds by integer division, then the double from
        // AppUtils.getJsonDouble is subtracted. For example, now = 5,000,900 ms gives 5,000 s;
        // with a stored 4,990.0 the result is 10.0, and the 900 ms are dropped.
        final float showSeconds = Double.valueOf(System.currentTimeMillis() / 1000 - AppUtils.getJsonDouble(adData)).floatValue();

        // The signature is computed once here, on the calling thread, and captured by the filler.
        // appendDeviceState later receives this value.
        final String appIdResult = DeviceReporter.buildSignature(eventName, DeviceInfo.getStartTime(), AppUtils.getSignSeed(adData), MultiProcessHelper.getProcessFlag());

        // The counter goes up before the filler is built; the filler reads it again when it writes
        // the count field.
        reportCount++;
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                String jsonKey = decrypt_string.decrypt(new int[]{50289, 5, 5, 21, 2, 1, 46, 1, 3, 24, 18, 20});
                JSONObject extraJson = new JSONObject();


                // The stats string comes from the cache DeviceInfo built for the type code that
                // AppUtils.mapTypeToCode derives from the event name.
                String stats = com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(SdkContext.getContext(), AppUtils.mapTypeToCode(eventName)).toString();
                extraJson.put(decrypt_string.decrypt(new int[]{3393, 37, 36, 55, 40, 34, 36}), stats);
                // The autoplay flag is sent as 1 or 0 rather than a boolean.
                int is_autoplay = AdData.isAutoPlay(adData) ? 1 : 0;
                extraJson.put(decrypt_string.decrypt(new int[]{6386, 155, 129, 173, 145, 147, 145, 154, 151}), is_autoplay);
                int priority = adData.getPriority();
                extraJson.put(decrypt_string.decrypt(new int[]{25584, 147, 145, 147, 152, 149, 175, 132, 137, 128, 149}), priority);


                // The caller's map is modified: a missing show-type key is added with 0 and stays
                // in the map after the call, so the map must be mutable.
                if (map != null) {
                    String showTypeKey = decrypt_string.decrypt(new int[]{33345, 50, 41, 46, 54, 30, 50, 36, 47, 37, 30, 53, 56, 49, 36});
                    if (!map.containsKey(showTypeKey)) {
                        map.put(showTypeKey, 0);
                    }
                    // Caller entries are written after stats, autoplay and priority, so a caller
                    // key with one of those names replaces it. The keys written below in turn
                    // replace any caller entry of the same name.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        extraJson.put(entry.getKey(), entry.getValue());
                    }
                }


                // Milliseconds since AppHandler's recorded start, measured on elapsedRealtime so
                // wall-clock changes do not affect it. For example, a start of 2,000 and a reading
                // of 9,500 gives 7,500.
                long differ = SystemClock.elapsedRealtime() - AppHandler.startElapsedRealtime;
                extraJson.put(decrypt_string.decrypt(new int[]{55530, 153, 158, 139, 152, 158, 216, 152, 143, 155, 181, 158, 131, 135, 143}), differ);


                // Writes 1 while AppHandler has not been marked started and 0 once it has.
                boolean state = !AppHandler.started.get();
                extraJson.put(decrypt_string.decrypt(new int[]{27312, 195, 196, 209, 194, 196, 239, 196, 201, 192, 213}), state ? 1 : 0);


                extraJson.put(decrypt_string.decrypt(new int[]{25543, 180, 175, 168, 176, 152, 164, 168, 178, 169, 179}), reportCount);

                String deviceToken = AdSettingsManager.getInstance().getDeviceToken();
                extraJson.put(decrypt_string.decrypt(new int[]{60946, 113, 115, 124, 77, 103, 97, 119, 77, 97, 119, 124, 97, 125, 96}), deviceToken);


                String ad_unit_id = AdSettings.getInstance().getAdUnitId();
                extraJson.put(decrypt_string.decrypt(new int[]{45945, 16, 10, 38, 10, 17, 24, 18, 28, 38, 24, 29, 10}), ad_unit_id);


                int requestClock = AdRequestGate.getInstance().getRequestClock();
                extraJson.put(decrypt_string.decrypt(new int[]{13626, 94, 83, 72, 95, 89, 78, 83, 85, 84}), requestClock);

                putExtraInfo(adData, eventName, extraJson);
                // Device state is appended only when buildSignature returned a value; a null
                // signature leaves those keys out.
                if (appIdResult != null) {
                    DisplayUtils.appendDeviceState(extraJson, appIdResult);
                }
                int closeLive = LiveConfig.getInstance().getCloseState();
                extraJson.put(decrypt_string.decrypt(new int[]{14709, 25, 28, 3, 16, 42, 6, 17, 30, 42, 6, 1, 20, 1, 0, 6}), closeLive);

                // AdLifecycleHelper.onShow is called from inside the filler, so it runs whenever
                // the filler is filled, not when sendAdShowEvent is entered.
                AdLifecycleHelper.onShow(adData);
                String extraStr = extraJson.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{9376, 193, 196, 255, 197, 216, 212, 210, 193, 255, 196, 193, 212, 193}), extraStr);
                // The negated comparison maps both non-positive values and NaN to 0. For example,
                // -3.0 becomes 0 and 10.0 stays 10.0.
                Float seconds = !(showSeconds > 0) ? (float) 0 : showSeconds;
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{22516, 135, 156, 155, 131, 171, 128, 157, 153, 145}), seconds);
                // The logo URL field is parsed as a number for the price key. An empty value
                // writes nothing for that key and goes straight to fillBidPrice.
                String logoUrl = adData.getLogoUrl();
                if (!TextUtils.isEmpty(logoUrl)) {
                    try {
                        double value = Double.parseDouble(logoUrl);
                        // A value of zero or below writes 0 and returns from fill, which also
                        // skips fillBidPrice for this event.
                        if (value <= 0) {
                            jsonObject.put(jsonKey, 0);
                            return;
                        }
                        // On SDK version codes below 4400 the value is scaled up by 100,000; for
                        // example, 0.25 becomes 25,000.0. From 4400 on, it is sent as parsed.
                        if (SdkConstants.versionCode < 4400) {
                            value = value * 100000;
                        }
                        jsonObject.put(jsonKey, value);
                    } catch (Throwable throwable) {
                        jsonObject.put(jsonKey, 0);
                        throwable.printStackTrace();
                    }
                }
                fillBidPrice(adData, price, jsonObject);
            }


            // Adds a bid price only when the ad's extra map has the decoded mode key and its value
            // parses as the integer 2. The caller's explicit price wins. Without one, the price is
            // read from the map, and only for bidding ads. Every failure, such as a mode of "2.0"
            // that parseInt rejects or a non-numeric price, is swallowed, and no price is written.
            public void fillBidPrice(AdData adData, Double price, JSONObject jsonObject) {
                try {
                    Map<String, Object> map = adData.getExtraMap();
                    if (map == null) {
                        return;
                    }
                    String key = decrypt_string.decrypt(new int[]{37997, 30, 9, 6, 50, 15, 4, 9, 9, 4, 3, 10, 50, 25, 20, 29, 8});
                    Object obj = map.get(key);
                    if (obj == null) {
                        return;
                    }
                    // For example, a mode of "2" continues, while "1" or "3" returns with no price
                    // written.
                    int modeType = Integer.parseInt(obj.toString());
                    if (modeType != 2) {
                        return;
                    }
                    String bidKey = decrypt_string.decrypt(new int[]{37298, 198, 198, 214, 193, 194, 237, 194, 192, 219, 209, 215});
                    if (price != null) {
                        jsonObject.put(bidKey, price);
                    } else {
                        // Without an explicit price, non-bidding ads get no price key. For bidding
                        // ads the map value is parsed; for example, "1.5" gives 1.5.
                        if (!adData.isBidding()) {
                            return;
                        }
                        String priceKey = decrypt_string.decrypt(new int[]{15854, 158, 156, 135, 141, 139});
                        Object priceObj = map.get(priceKey);
                        if (priceObj != null) {
                            double bidPrice = Double.parseDouble(priceObj.toString());
                            jsonObject.put(bidKey, bidPrice);
                        }
                    }
                } catch (Throwable throwable) {
                }
            }
        };

        // The event is posted with a fixed label before the URL and side reports below. A null ad
        // never reaches this point, so postEvent's own null check does not apply here.
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{20793, 74, 81, 86, 78}), jsonFiller);


        // Show URLs are fired only when the ad has a request id. The template map gives UrlTracker
        // the ad's type name, creative id, target URL and package name to fill into those URLs.
        String reqId = adData.getRequestId();
        if (!TextUtils.isEmpty(reqId)) {

            List<String> urlList = adData.getShowUrls();

            Map<String, String> templateInfo = new HashMap<>();
            String adType = AppUtils.getTypeNameFromAd(adData);
            templateInfo.put(decrypt_string.decrypt(new int[]{22046, 127, 119, 122}), adType);
            String adId = adData.getCreativeId();
            templateInfo.put(decrypt_string.decrypt(new int[]{41403, 216, 210, 223}), adId);
            String adUrl = adData.getTargetUrl();
            templateInfo.put(decrypt_string.decrypt(new int[]{21887, 13, 26, 14, 32, 22, 27}), adUrl);
            String pkg = adData.getPackageName();
            templateInfo.put(decrypt_string.decrypt(new int[]{18371, 160, 182, 176, 183, 172, 174, 166, 177, 156, 170, 167}), pkg);
            UrlTracker.sendUrls(reqId, urlList, true, templateInfo);
        }


        // Fires on counts 5, 10, 15 and so on; with the counter at 7, nothing is sent.
        if (reportCount % 5 == 0) {


            if (TokenManager.getInstance() != null) {


                // The token report text is a decoded prefix followed directly by the current
                // millisecond time.
                TokenManager.getInstance().report(decrypt_string.decrypt(new int[]{37114, 187, 158, 169, 146, 149, 141}) + System.currentTimeMillis());
            }
        }


        String liveLabel = decrypt_string.decrypt(new int[]{36338, 134, 157, 144, 129, 150, 153, 173, 158, 155, 132, 151, 129, 150, 153, 173, 158, 155, 132, 151, 173, 129, 154, 157, 133});
        // Only one side report is sent: a live ad goes to LiveConfig, and ClickReporter is tried
        // only for ads that are not live.
        if (LiveConfig.getInstance().isLiveAd(adData)) {
            LiveConfig.getInstance().sendEvent(liveLabel, adData, 0L);
        } else if (ClickReporter.isReportable(adData)) {
            ClickReporter.sendClickEvent(liveLabel, adData, 0L);
        }

        // These follow-up steps run for every show that reached this point, after the event and
        // URLs have been sent, and in this fixed order.
        AppUtils.runDeferredLaunch();
        ReportHelper.reset();

        if (adData != null) {
            LiveConfig.getInstance().refresh();
        }


        AdSettings.getInstance().getSession().update();

        // Passes the running show count with the code 1, while sendVideoEvent passes 1 and 2.
        DeviceReporter.reportStatus(reportCount, 1);

        // The ad's show data is handed to AdAnalytics last, after the session update.
        AdAnalytics.getInstance().track(adData.getShowData());
    }


    /**
     * Same path as postMapEvent, with event as tag and userId as label.
     */
    public static void sendGenericMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }

    /**
     * A null ad returns early. extra must be non-null, because fill serializes it without a check.
     */
    public static void sendTimedJsonEvent(final AdData adData, final String eventName, final String logExtra, final long duration, final JSONObject extra) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{32095, 59, 42, 45, 62, 43, 54, 48, 49}), duration);
                String string = extra.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{5030, 199, 194, 249, 195, 222, 210, 212, 199, 249, 194, 199, 210, 199}), string);
            }
        };
        postEvent(adData, eventName, logExtra, jsonFiller);
    }

    /**
     * adData must be non-null because getVideoInfo is called before any check. A failure while
     * building the JSON is swallowed, and whatever was built so far is still sent.
     */
    public static void sendTypeInfoEvent(final AdData adData, final String eventName, final String logExtra) {
        VideoInfo videoInfo = adData.getVideoInfo();
        JSONObject jsonObject = null;
        if (videoInfo != null) {
            try {
                jsonObject = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{12922, 13, 25, 37, 14, 3, 10, 31});
                jsonObject.put(key, videoInfo.getDuration());
            } catch (Throwable throwable) {
            }
        }
        // With no video info the JSON stays null, and postJsonObject then sends the event with no
        // extra field.
        postJsonObject(adData, eventName, logExtra, jsonObject);
    }

    /**
     * Like postJsonEvent, but it also passes a filler; the extra object goes to the builder
     * through setExtras instead of being written by the filler.
     */
    public static void postJsonWithCallback(final AdData adData, final String eventName, final String logExtra, final JSONObject extra, final JsonFiller builder) {
        if (adData == null) {
            return;
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra()).setTag(eventName).setLabel(logExtra).setExtras(extra).send(builder);
    }

    /**
     * Sends the extra object through setExtras with no filler at all; a null ad sends nothing.
     */
    public static void postJsonEvent(final AdData adData, final String tag, final String label, final JSONObject extra) {
        if (adData == null) {
            return;
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra()).setTag(tag).setLabel(label).setExtras(extra).send((JsonFiller) null);
    }

    /**
     * Writes the info as a JSON string under the extra key only when info is non-null, so a null
     * info still sends a bare event. The ad's null check is left to postEvent.
     */
    public static void postJsonObject(final AdData adData, final String tag, final String label, final JSONObject info) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                if (info != null) {
                    String infoStr = info.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{52890, 251, 254, 197, 255, 226, 238, 232, 251, 197, 254, 251, 238, 251}), infoStr);
                }
            }
        };
        postEvent(adData, tag, label, jsonFiller);
    }

    /**
     * Copies each map entry into a fresh JSONObject and sends its string form. A null params map
     * adds no extra field. An entry with a null value leaves that key out, because Android's
     * JSONObject.put removes the mapping for a null value.
     */
    public static void postMapEvent(final AdData adData, String eventName, String logExtra, final Map<String, Object> params) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                if (params != null) {
                    JSONObject paramsJson = new JSONObject();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        paramsJson.put(entry.getKey(), entry.getValue());
                    }
                    String jsonStr = paramsJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{53243, 154, 159, 164, 158, 131, 143, 137, 154, 164, 159, 154, 143, 154}), jsonStr);
                }
            }
        };
        postEvent(adData, eventName, logExtra, jsonFiller);
    }


    /**
     * Posts sendAdShowEvent to the UI thread through ThreadUtils.runOnUiThread, wrapped in a
     * NamedRunnable with a decoded name. Argument checks and the reportCount increment happen only
     * when the runnable runs.
     */
    public static void sendAdShowEventAsync(final AdData adData, final String eventName, final Map<String, Object> map, final Double price) {
        final String taskName = decrypt_string.decrypt(new int[]{18712, 106, 125, 104, 119, 106, 108, 71, 107, 112, 119, 111});
        ThreadUtils.runOnUiThread(new NamedRunnable(taskName) {
            @Override
            public void run() {
                sendAdShowEvent(adData, eventName, map, price);
            }
        });
    }


    /**
     * Nests the device stats and the duration in one object serialized to a string. The stats are
     * built from the type code of the event name. The label is fixed.
     */
    public static void postDurationEvent(final AdData adData, final String eventName, final long duration) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();


                String stats = com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(SdkContext.getContext(), AppUtils.mapTypeToCode(eventName)).toString();
                extraJson.put(decrypt_string.decrypt(new int[]{54283, 111, 110, 125, 98, 104, 110}), stats);


                extraJson.put(decrypt_string.decrypt(new int[]{36674, 38, 45, 53, 44, 46, 45, 35, 38, 29, 33, 48, 39, 35, 54, 43, 52, 39, 29, 38, 55, 48, 35, 54, 43, 45, 44}), duration);
                String extraStr = extraJson.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{39596, 205, 200, 243, 201, 212, 216, 222, 205, 243, 200, 205, 216, 205}), extraStr);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{48403, 119, 124, 100, 125, 127, 124, 114, 119, 76, 112, 97, 118, 114, 103, 122, 101, 118, 76, 119, 102, 97, 114, 103, 122, 124, 125}), jsonFiller);
    }

    /**
     * Unlike most senders, this one nests its extra as a JSONObject rather than a string. The ad
     * type from TypeConfig and the capped duration go at the top level.
     */
    public static void postTimeEvent(final AdData adData, final String eventName, final long duration) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();
                extraJson.putOpt(decrypt_string.decrypt(new int[]{45588, 102, 113, 122, 112, 113, 102, 75, 96, 109, 100, 113}), decrypt_string.decrypt(new int[]{31884, 228, 185}));
                extraJson.putOpt(decrypt_string.decrypt(new int[]{39987, 65, 86, 93, 87, 86, 65, 108, 71, 74, 67, 86, 108, 1}), 0);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{3396, 37, 32, 27, 33, 60, 48, 54, 37, 27, 32, 37, 48, 37}), extraJson);


                int adType = TypeConfig.getType(adData);
                jsonObject.put(decrypt_string.decrypt(new int[]{33485, 189, 191, 168, 161, 162, 172, 169, 146, 185, 180, 189, 168}), adType);


                // The duration is capped at 600,000 ms (ten minutes); for example, 750,000 becomes
                // 600,000. Values at or below the cap, including negative ones, pass unchanged.
                long limitedDuration = Math.min(duration, 600 * 1000L);
                jsonObject.put(decrypt_string.decrypt(new int[]{20588, 8, 25, 30, 13, 24, 5, 3, 2}), limitedDuration);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{12608, 44, 47, 33, 36}), jsonFiller);
    }

    /**
     * A null ad returns before the filler is built. The type becomes the tag, the label is fixed,
     * and the eventName text is written as a field value.
     */
    public static void sendNamedEvent(final String eventName, final AdData adData, final String type) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{51968, 100, 117, 114, 97, 116, 105, 111, 110}), eventName);
            }
        };
        String labelValue = decrypt_string.decrypt(new int[]{54977, 160, 165, 158, 178, 169, 174, 182, 158, 181, 168, 172, 164});
        postEvent(adData, type, labelValue, jsonFiller);
    }


    /**
     * Toggle for timing a span. With isNewTime set, it records nothing and returns the current
     * time as the new start. Otherwise it reports the time since getTime and returns 0, so the
     * caller's next call starts fresh.
     */
    public static long reportElapsedIfNeeded(long getTime, boolean isNewTime, AdData adData, String type) {
        if (isNewTime) {
            getTime = System.currentTimeMillis();
        } else {
            // The subtraction happens before the string join, since Java evaluates left to right.
            // For example, a start of 1,000 at time 4,500 sends "3500" followed by the decoded
            // suffix.
            sendNamedEvent(System.currentTimeMillis() - getTime + decrypt_string.decrypt(new int[]{2182}), adData, type);
            getTime = 0;
        }
        return getTime;
    }


    /**
     * Reports only when a start was recorded (getTime > 0) and then returns 0. A start of 0 or
     * below is returned unchanged with nothing sent.
     */
    public static long reportElapsed(long getTime, AdData adData, String type) {
        if (getTime > 0) {
            sendNamedEvent(System.currentTimeMillis() - getTime + decrypt_string.decrypt(new int[]{50020}), adData, type);
            getTime = 0;
        }
        return getTime;
    }


    /**
     * Both arguments must be non-null and AppUtils.getTypeNameFromAd must give a tag; otherwise nothing
     * is sent.
     */
    public static void sendSimpleEvent(final AdData adData, final String id) {
        if (adData == null || id == null) {
            return;
        }

        final String type = AppUtils.getTypeNameFromAd(adData);
        if (type == null) {
            return;
        }
        final String eventType = decrypt_string.decrypt(new int[]{58040, 200, 217, 223, 221, 231, 215, 214, 231, 219, 202, 221, 217, 204, 221});
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();
                // The id goes into a nested object together with the device state for a fixed
                // decoded code. The object is put as a JSONObject, not as a string.
                extraJson.put(decrypt_string.decrypt(new int[]{62908, 204, 221, 219, 217, 227, 210, 221, 209, 217}), id);
                DisplayUtils.appendDeviceState(extraJson, decrypt_string.decrypt(new int[]{42543}));

                jsonObject.put(decrypt_string.decrypt(new int[]{46293, 180, 177, 138, 176, 173, 161, 167, 180, 138, 177, 180, 161, 180}), extraJson);
            }
        };
        postEvent(adData, type, eventType, jsonFiller);
    }

    /**
     * Reports one video event. It stops without sending for a null ad, for a replay, and for the
     * suppressed case that isNativeAdEligible detects. The event argument is the tag, and
     * eventName is the label that selects the click-only steps.
     */
    public static void sendVideoEvent(final String eventName, final AdData adData, final AdRenderInfo info, final String event, final boolean recording, final Map<String, Object> extraMap, final int playForm, boolean isReplay) {
        if (adData == null) {
            return;
        }

        if (isReplay) {
            return;
        }
        if (isNativeAdEligible(event, adData)) {
            return;
        }
        // Computed the same way as on the show path (whole seconds now minus the ad's stored
        // value), then clamped to 0 when written.
        final Float showSeconds = Double.valueOf(System.currentTimeMillis() / 1000 - AppUtils.getJsonDouble(adData)).floatValue();
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                // Without render info, the event carries only the seconds field and no extra
                // string.
                if (info != null) {
                    JSONObject infoJson = info.toJson();
                    String stats = com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(SdkContext.getContext(), AppUtils.mapTypeToCode(event)).toString();
                    infoJson.put(decrypt_string.decrypt(new int[]{7850, 206, 207, 220, 195, 201, 207}), stats);
                    infoJson.put(decrypt_string.decrypt(new int[]{52425, 160, 186, 150, 191, 168, 165, 160, 173}), recording);
                    // The play form is written only for 1 or 2; any other value, for example 0 or
                    // 3, leaves the key out.
                    if (playForm >= 1 && playForm <= 2) {
                        infoJson.put(decrypt_string.decrypt(new int[]{62901, 192, 198, 208, 199, 234, 215, 208, 221, 212, 195, 220, 218, 199, 234, 193, 204, 197, 208}), playForm);
                    }

                    DisplayUtils.appendDeviceState(infoJson, decrypt_string.decrypt(new int[]{6960}));
                    // Caller entries overwrite the stats, recording, play-form and device-state
                    // keys written above. The flag, extra info, video URL, token, unit id and
                    // request clock written after them overwrite caller entries with the same
                    // names.
                    if (extraMap != null) {
                        for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                            infoJson.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Adds the flag only for its one decoded event name; see putHasAgFlag.
                    putHasAgFlag(adData, infoJson, event);
                    EventReporter.putExtraInfo(adData, event, infoJson);
                    String videoCode = VideoInfoHelper.getVideoUrl(adData);
                    infoJson.putOpt(decrypt_string.decrypt(new int[]{10140, 243, 254, 241, 195, 255, 243, 242, 234, 249, 238, 232}), videoCode);


                    String deviceToken = AdSettingsManager.getInstance().getDeviceToken();
                    infoJson.put(decrypt_string.decrypt(new int[]{61100, 207, 205, 194, 243, 217, 223, 201, 243, 223, 201, 194, 223, 195, 222}), deviceToken);


                    String ad_unit_id = AdSettings.getInstance().getAdUnitId();
                    infoJson.put(decrypt_string.decrypt(new int[]{51460, 109, 119, 91, 119, 108, 101, 111, 97, 91, 101, 96, 119}), ad_unit_id);


                    int requestClock = AdRequestGate.getInstance().getRequestClock();
                    infoJson.put(decrypt_string.decrypt(new int[]{41818, 62, 51, 40, 63, 57, 46, 51, 53, 52}), requestClock);

                    // The finished info object travels as a string under the extra key.
                    final String extraStr = infoJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{47948, 45, 40, 19, 41, 52, 56, 62, 45, 19, 40, 45, 56, 45}), extraStr);
                }
                Float seconds = !(showSeconds > 0) ? 0 : showSeconds;
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{5325, 190, 165, 162, 186, 146, 185, 164, 160, 168}), seconds);
            }
        };
        postEvent(adData, event, eventName, jsonFiller);

        String reqId = adData.getRequestId();
        String clickName = decrypt_string.decrypt(new int[]{53695, 220, 211, 214, 220, 212});
        // Play URLs are fired only for the decoded click name and only when the ad has a request
        // id. The template map has the same four entries as on the show path.
        if (!TextUtils.isEmpty(reqId) && clickName.equals(eventName)) {

            List<String> urlList = adData.getPlayUrls();

            Map<String, String> templateInfo = new HashMap<>();
            String adType = AppUtils.getTypeNameFromAd(adData);
            templateInfo.put(decrypt_string.decrypt(new int[]{47142, 71, 79, 66}), adType);
            String adId = adData.getCreativeId();
            templateInfo.put(decrypt_string.decrypt(new int[]{34474, 201, 195, 206}), adId);
            String adUrl = adData.getTargetUrl();
            templateInfo.put(decrypt_string.decrypt(new int[]{47100, 142, 153, 141, 163, 149, 152}), adUrl);
            String pkg = adData.getPackageName();
            templateInfo.put(decrypt_string.decrypt(new int[]{54996, 183, 161, 167, 160, 187, 185, 177, 166, 139, 189, 176}), pkg);
            UrlTracker.sendUrls(reqId, urlList, true, templateInfo);
        }

        // reference comparison with the decrypted name
        if (eventName == clickName) {

            if (ClickReporter.isReportable(adData)) {
                ClickReporter.sendClickEvent(decrypt_string.decrypt(new int[]{26236, 8, 19, 30, 15, 24, 23, 35, 16, 21, 10, 25, 15, 24, 23, 35, 14, 25, 31, 35, 16, 21, 10, 25, 35, 12, 16, 29, 5}), adData, 0L);
            }

            LiveConfig.getInstance().onPlay(adData);
        }

        DeviceReporter.reportStatus(1, 2);
        // The log line is built only when logging is on, joining the label, a decoded separator
        // and the creative id.
        if (Logger2.isLogEnabled()) {
            String msg = eventName + decrypt_string.decrypt(new int[]{51122, 146}) + adData.getCreativeId();
            Logger2.log(decrypt_string.decrypt(new int[]{48753, 48, 21, 52, 7, 20, 31, 5}), msg);
        }
    }

    /**
     * Writes a 0 or 1 flag only when the event name equals one decoded name; any other name, a
     * null ad or a null JSON leaves the object as it was. A failed put is printed, not thrown, so
     * it never aborts the caller's filler.
     */
    private static void putHasAgFlag(AdData adData, JSONObject infoJson, String eventName) {
        if (adData == null || infoJson == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!eventName.equals(decrypt_string.decrypt(new int[]{22870, 51, 59, 52, 51, 50, 51, 50, 9, 55, 50}))) {
            return;
        }
        int lu = adData.getRenderType();
        int hasAg = 0;
        // The flag is 1 only when render type is 1 and the ad has an ag config; render type 1 with
        // no config gives 0.
        if (lu == 1 && adData.getAgConfig() != null) {
            hasAg = 1;
        }
        String key = decrypt_string.decrypt(new int[]{56499, 197, 218, 215, 214, 220, 236, 222, 218, 215, 215, 223, 214, 236, 195, 210, 212, 214});
        try {
            infoJson.put(key, hasAg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as postMapEvent, with event as tag and userId as label.
     */
    public static void sendPlainMapEvent(final AdData adData, final String event, final String userId, final Map<String, Object> map) {
        postMapEvent(adData, event, userId, map);
    }

    /**
     * Rebuilds the ad from the logExtra JSON with AdParser. Malformed JSON or a parse failure
     * leaves adData null. In that case nothing is sent and the two cache entries below are not
     * reset.
     */
    public static void sendLoadEvent(long loadSuccess, String event, String logExtra) {
        AdData adData = null;
        try {
            JSONObject json = new JSONObject(logExtra);
            adData = AdParser.parse(json);
        } catch (Throwable e) {
        }
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                // The first argument is sent as given, as a long, under the decoded key.
                jsonObject.put(decrypt_string.decrypt(new int[]{531, 119, 102, 97, 114, 103, 122, 124, 125}), loadSuccess);
            }
        };
        postEvent(adData, event, decrypt_string.decrypt(new int[]{62436, 139, 148, 129, 138, 187, 133, 148, 148, 134, 133, 135, 143}), jsonFiller);

        // After posting, it resets two cache entries in the store from ExecutorProvider: a long
        // set to 0 and a string set to a decoded value.
        CacheStore cacheStore = ExecutorProvider.getInstance();
        String key = decrypt_string.decrypt(new int[]{60792, 11, 25, 14, 29, 39, 28, 8, 20, 39, 11, 13, 27, 27, 29, 11, 11, 39, 12, 17, 21, 29});
        cacheStore.putLong(key, 0L);
        String key2 = decrypt_string.decrypt(new int[]{58072, 171, 185, 174, 189, 135, 188, 168, 180, 135, 171, 173, 187, 187, 189, 171, 171, 135, 185, 188, 135, 172, 185, 191});
        cacheStore.putString(key2, decrypt_string.decrypt(new int[]{10392}));
    }

    /**
     * Sends only for non-null ads whose output mode is 1; every other mode returns before anything
     * is built.
     */
    public static void sendVideoStateEvent(final AdData adData, final String event, final int videoState, final int videoPrecent, final int screenState, final boolean showCover) {
        if (adData == null) {
            return;
        }
        if (adData.getOutputMode() != 1) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();
                int state = screenState;
                // The ad's orientation is both sent and used below to decide whether the screen
                // state is raised to 2.
                int orientation = adData.getOrientation();
                extraJson.put(decrypt_string.decrypt(new int[]{29063, 235, 238, 241, 226, 216, 238, 233, 243, 226, 245, 230, 228, 243, 238, 232, 233, 216, 243, 254, 247, 226}), orientation);
                extraJson.put(decrypt_string.decrypt(new int[]{16666, 121, 118, 115, 127, 116, 110, 69, 118, 115, 108, 127, 69, 115, 116, 110, 127, 104, 123, 121, 110, 115, 117, 116, 69, 110, 99, 106, 127}), videoState);
                extraJson.put(decrypt_string.decrypt(new int[]{30519, 69, 82, 86, 91, 104, 91, 94, 65, 82, 104, 94, 89, 67, 82, 69, 86, 84, 67, 94, 88, 89, 104, 67, 78, 71, 82}), videoPrecent);
                int videoMuted = PlayConfig.getMuteFlag(adData);
                extraJson.put(decrypt_string.decrypt(new int[]{42539, 89, 78, 92, 74, 89, 79, 116, 71, 66, 93, 78, 116, 95, 82, 91, 78}), videoMuted);

                extraJson.put(decrypt_string.decrypt(new int[]{65425, 248, 226, 206, 248, 255, 255, 244, 227}), showCover);

                AdUrlInfo urlInfo = adData.getReportBridge();
                if (urlInfo != null) {
                    String dynamicUrl = urlInfo.getUrl();
                    // Long bridge URLs are cut to their first 500 characters before being sent and
                    // tested; for example, a 720-character URL keeps characters 0 to 499.
                    int maxUrlLength = 500;
                    if (urlInfo != null && dynamicUrl.length() > maxUrlLength) {
                        dynamicUrl = dynamicUrl.substring(0, maxUrlLength);
                    }
                    extraJson.put(decrypt_string.decrypt(new int[]{21414, 194, 195, 195, 214, 249, 202, 207, 200, 205}), dynamicUrl);

                    // The screen state becomes 2 only when four things hold: the URL starts with
                    // neither decoded prefix, orientation is 1, and the incoming state is
                    // non-zero. For example, state 1 with orientation 1 and another URL sends 2,
                    // while state 0 stays 0.
                    if (!dynamicUrl.startsWith(decrypt_string.decrypt(new int[]{46665, 58, 39, 58, 58, 45, 34, 120, 120, 123, 113})) && !dynamicUrl.startsWith(decrypt_string.decrypt(new int[]{33695, 236, 241, 236, 236, 251, 244, 173, 172, 173, 166})) && orientation == 1 && state != 0) {
                        state = 2;
                    }
                }
                extraJson.put(decrypt_string.decrypt(new int[]{38076, 208, 213, 202, 217, 227, 213, 210, 200, 217, 206, 221, 223, 200, 213, 211, 210, 227, 207, 200, 221, 200, 201, 207}), state);
                final String extraStr = extraJson.toString();
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{6923, 106, 111, 84, 110, 115, 127, 121, 106, 84, 111, 106, 127, 106}), extraStr);
            }
        };
        postEvent(adData, event, decrypt_string.decrypt(new int[]{62115, 204, 211, 198, 205, 252, 207, 202, 213, 198}), jsonFiller);
    }


    /**
     * Has no null check of its own; postEvent drops a null ad. JSON failures inside fill are
     * printed and swallowed, so the event is still sent without the extra field.
     */
    public static void sendIntEventWithError(final AdData adData, final String eventName, final int errorCode) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put(decrypt_string.decrypt(new int[]{50407, 141, 136, 142, 137, 184, 148, 147, 134, 147, 146, 148}), errorCode);
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{55325, 124, 121, 66, 120, 101, 105, 111, 124, 66, 121, 124, 105, 124}), extra.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{32043, 90, 91, 68, 69, 116, 65, 68, 66, 69}), jsonFiller);
    }


    /**
     * The delay is turned into whole seconds by integer division and sent as a string; for
     * example, 2,999 ms becomes "2" and 61,500 ms becomes "61".
     */
    public static void sendTimeIntEvent(long delay, final int errorCode, final AdData adData, final String eventName) {
        if (adData == null) {
            return;
        }
        final int time = (int) (delay / 1000);
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.put(decrypt_string.decrypt(new int[]{22144, 243, 232, 239, 247, 223, 227, 239, 245, 238, 244}), errorCode);

                String tsString = String.valueOf(time);
                extra.put(decrypt_string.decrypt(new int[]{586, 57, 34, 37, 61, 21, 62, 35, 39, 47, 21, 41, 37, 63, 36, 62}), tsString);

                jsonObject.putOpt(decrypt_string.decrypt(new int[]{28311, 246, 243, 200, 242, 239, 227, 229, 246, 200, 243, 246, 227, 246}), extra.toString());
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{3316, 135, 156, 155, 131, 171, 155, 130, 145, 134}), jsonFiller);
    }

    /**
     * A null ad returns early. The count goes into a nested object sent as a string, under a fixed
     * label.
     */
    public static void sendCountEvent(final int count, final String eventName, final AdData adData) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.put(decrypt_string.decrypt(new int[]{3298, 145, 131, 131, 145, 189, 131, 151, 150, 138, 189, 145, 150, 131, 150, 151, 145}), count);
                String extraStr = extra.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{36673, 32, 37, 30, 36, 57, 53, 51, 32, 30, 37, 32, 53, 32}), extraStr);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{23984, 195, 209, 209, 195, 239, 209, 197, 196, 216}), jsonFiller);
    }

    /**
     * Builds a dislike reason whose title is a fixed decoded text and whose value is the given
     * type, then reports it against the ad's filter option. A null ad sends nothing.
     */
    public static void sendDislikeEvent(final AdData adData, final String type) {
        if (adData != null) {
            FilterWord filterWord = new FilterWord();
            String reasonText = decrypt_string.decrypt(new int[]{45911, 103, 109, 103, 103});
            filterWord.setTitle(reasonText);
            filterWord.setValue(type);
            sendDislikeReason(adData.getFilterOption(), filterWord);
        }
    }

    /**
     * Sends nothing when either the ad or the object is null. The time value goes at the top level
     * and the object is serialized under the extra key.
     */
    public static void sendTimedObjectEvent(final AdData adData, final String tag, final String label, final long microSecond, final JSONObject object) {
        if (adData == null) {
            return;
        }
        if (object == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{6486, 50, 35, 36, 55, 34, 63, 57, 56}), microSecond);
                String extraStr = object.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{51474, 115, 118, 77, 119, 106, 102, 96, 115, 77, 118, 115, 102, 115}), extraStr);
            }
        };
        postEvent(adData, tag, label, jsonFiller);
    }

    /**
     * An event of an express ad's own views (its download button's click): the tag is the template's name and the
     * label the event's; the screen's densities, whether the click was the user's and the play form go with the
     * caller's extra params. A replay sends nothing.
     */
    public static void reportEvent(final String label, final AdData adData, final ScreenInfo screenInfo, final String tag,
                                   final boolean userAction, final Map<String, Object> extra, final int playForm, boolean isReplay) {
        if (adData == null || isReplay) {
            return;
        }
        // The caller's map is copied, so their map is never changed. The density, action and
        // play-form keys put afterwards replace any same-named caller entries.
        Map<String, Object> params = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
        if (screenInfo != null) {
            params.put("density", screenInfo.getDensity());
            params.put("density_dpi", screenInfo.getDensityDpi());
            params.put("scaled_density", screenInfo.getScaledDensity());
        }
        params.put("user_action", userAction);
        params.put("play_form", playForm);
        postMapEvent(adData, tag, label, params);
    }

    /** The host's reason for reporting the ad (its "report" choice of the dislike), sent as a dislike reason. */
    public static void reportReason(final AdData adData, final String reason) {
        if (adData == null) {
            return;
        }
        // Title and value are both the reason text; sendDislikeReason reports it as a single-node
        // list.
        FilterWord word = new FilterWord();
        word.setTitle(reason);
        word.setValue(reason);
        sendDislikeReason(adData.getFilterOption(), word);
    }

    /**
     * Sends just the tag and label with no filler; a null ad sends nothing.
     */
    public static void sendBasicEvent(final AdData adData, final String tag, final String label) {
        postEvent(adData, tag, label, null);
    }

    /**
     * Equivalent to postJsonObject; a null info sends an event with no extra field.
     */
    public static void sendObjectEvent(final AdData adData, final String tag, final String label, final JSONObject info) {
        postJsonObject(adData, tag, label, info);
    }

    /**
     * Does nothing unless the SDK settings enable timing reports. It sends the moment the timed
     * step began, not the delay itself.
     */
    public static void sendTypedEvent(final AdData adData, final String type, final long delay) {
        if (!SdkContext.getSettings().isTimingReportEnabled()) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // For example, a delay of 300 at current time 10,000 sends a start time of 9,700.
        final long startTime = curTime - delay;
        String labelValue;
        // type must be non-null, since equals is called on it. Each of the seven decoded type
        // names picks its own label, in this order.
        if (type.equals(decrypt_string.decrypt(new int[]{61845, 247, 244, 251, 251, 240, 231, 202, 244, 241}))) {
            labelValue = decrypt_string.decrypt(new int[]{53906, 240, 243, 252, 252, 247, 224, 205, 243, 246, 205, 254, 253, 243, 246, 230, 251, 255, 247});
        } else if (type.equals(decrypt_string.decrypt(new int[]{62006, 68, 83, 65, 87, 68, 82, 83, 82, 105, 64, 95, 82, 83, 89}))) {
            labelValue = decrypt_string.decrypt(new int[]{3481, 235, 252, 238, 248, 235, 253, 252, 253, 198, 239, 240, 253, 252, 246, 198, 245, 246, 248, 253, 237, 240, 244, 252});
        } else if (type.equals(decrypt_string.decrypt(new int[]{46059, 152, 159, 153, 142, 138, 134}))) {
            labelValue = decrypt_string.decrypt(new int[]{42220, 159, 152, 158, 137, 141, 129, 179, 128, 131, 141, 136, 152, 133, 129, 137});
        } else if (type.equals(decrypt_string.decrypt(new int[]{48833, 167, 180, 173, 173, 178, 162, 179, 164, 164, 175, 158, 168, 175, 181, 164, 179, 178, 181, 168, 181, 168, 160, 173, 158, 160, 165}))) {
            labelValue = decrypt_string.decrypt(new int[]{16069, 163, 176, 169, 169, 182, 166, 183, 160, 160, 171, 154, 172, 171, 177, 160, 183, 182, 177, 172, 177, 172, 164, 169, 154, 164, 161, 154, 169, 170, 164, 161, 177, 172, 168, 160});
        } else if (type.equals(decrypt_string.decrypt(new int[]{46614, 115, 123, 116, 115, 114, 115, 114, 73, 119, 114}))) {
            labelValue = decrypt_string.decrypt(new int[]{51571, 22, 30, 17, 22, 23, 22, 23, 44, 18, 23, 44, 31, 28, 18, 23, 7, 26, 30, 22});
        } else if (type.equals(decrypt_string.decrypt(new int[]{44646, 15, 8, 18, 3, 20, 7, 5, 18, 15, 9, 8}))) {
            labelValue = decrypt_string.decrypt(new int[]{59637, 156, 155, 129, 144, 135, 148, 150, 129, 156, 154, 155, 170, 153, 154, 148, 145, 129, 156, 152, 144});
        } else if (type.equals(decrypt_string.decrypt(new int[]{64750, 138, 156, 143, 153, 177, 143, 138}))) {
            labelValue = decrypt_string.decrypt(new int[]{27953, 85, 67, 80, 70, 110, 80, 85, 110, 93, 94, 80, 85, 69, 88, 92, 84});
        } else {
            // Any type outside the seven decoded names gets a single fallback label, and the type
            // itself is still sent as the tag.
            labelValue = decrypt_string.decrypt(new int[]{15814});
        }
        postEvent(adData, type, labelValue, new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{39523, 7, 22, 17, 2, 23, 10, 12, 13}), startTime);
            }
        });
    }

    /**
     * Despite the name, returns true only when all three conditions hold: the event is non-empty,
     * it equals one decoded name, and the ad's render type is 1. Both callers return early on
     * true, so this suppresses those reports.
     */
    private static boolean isNativeAdEligible(final String event, final AdData adData) {
        final String nativeExpress = decrypt_string.decrypt(new int[]{19969, 103, 100, 100, 101, 94, 119, 104, 101, 100, 110, 94, 108, 104, 101, 101, 109, 100, 94, 113, 96, 102, 100});
        if (TextUtils.isEmpty(event) || adData == null || !event.equals(nativeExpress)) {
            return false;
        } else if (adData.getRenderType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * The value is nested in an object serialized to a string. A null ad is dropped by postEvent.
     */
    public static void sendStringValueEvent(final AdData adData, final String tag, final String label, final String value) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();

                extraJson.put(decrypt_string.decrypt(new int[]{40025, 42, 58, 49, 60, 52, 60}), value);
                String extraStr = extraJson.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{32499, 146, 151, 172, 150, 139, 135, 129, 146, 172, 151, 146, 135, 146}), extraStr);
            }
        };
        postEvent(adData, tag, label, jsonFiller);
    }


    /**
     * A null ad returns early. The value is sent together with the cached ROM version and the
     * payment flag, as sendCommonInfoEvent also does.
     */
    public static void sendIntEvent(final AdData adData, final String tag, final String label, final int value) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject values = new JSONObject();
                values.put(decrypt_string.decrypt(new int[]{9096, 236, 253, 250, 233, 252, 225, 231, 230}), value);
                String rom = DeviceRomInfo.getCachedRomVersion();
                values.put(decrypt_string.decrypt(new int[]{18557, 15, 18, 16, 34, 19, 24, 10, 34, 11, 24, 15, 14, 20, 18, 19}), rom);

                boolean is_payment = AdSettings.getInstance().isPayment();
                values.put(decrypt_string.decrypt(new int[]{64692, 221, 199, 235, 214, 213, 215, 223, 211, 198, 219, 193, 218, 208}), is_payment);

                String jsonString = values.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{60768, 1, 4, 63, 5, 24, 20, 18, 1, 63, 4, 1, 20, 1}), jsonString);
            }
        };
        postEvent(adData, tag, label, jsonFiller);
    }

    /**
     * Sends a fixed decoded tag and label, with a nested JSONObject of two fixed entries as its
     * extra. A null ad is dropped by postEvent.
     */
    public static void sendDefaultEvent(final AdData adData) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();
                extraJson.putOpt(decrypt_string.decrypt(new int[]{8223, 109, 122, 113, 123, 122, 109, 64, 107, 102, 111, 122}), decrypt_string.decrypt(new int[]{22914, 234, 183}));
                extraJson.putOpt(decrypt_string.decrypt(new int[]{33398, 4, 19, 24, 18, 19, 4, 41, 2, 15, 6, 19, 41, 68}), 0);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{36370, 115, 118, 77, 119, 106, 102, 96, 115, 77, 118, 115, 102, 115}), extraJson);
            }
        };
        final String eventCode = decrypt_string.decrypt(new int[]{38615, 187, 182, 185, 179, 190, 185, 176, 167, 182, 176, 178});
        final String eventType = decrypt_string.decrypt(new int[]{46897, 94, 65, 84, 95, 110, 68, 67, 93, 110, 89, 4});
        postEvent(adData, eventCode, eventType, jsonFiller);
    }

    /**
     * Wraps the single node in a new list and hands it with the option to the ad manager's
     * reportDislike. The debug log runs only when logging is on and reads the option's selected
     * id.
     */
    public static void sendDislikeReason(FilterOption option, FilterNode node) {
        List<FilterNode> nodes = new ArrayList<>();
        nodes.add(node);
        SdkContext.getAdManager().reportDislike(option, nodes);
        if (Logger2.isLogEnabled()) {
            String logString = decrypt_string.decrypt(new int[]{30893, 217, 217, 242, 201, 196, 222, 193, 196, 198, 200, 242, 196, 206, 194, 195, 141}) + option.getSelectedId();
            Logger2.log(decrypt_string.decrypt(new int[]{42341, 36, 1, 32, 19, 0, 11, 17}), logString);
        }
    }

    /**
     * Reports how long something of the ad's video took (ms) under the label given: the ad's type
     * name is the tag, the length the event's duration.
     */
    /**
     * Reports whether the ad's live room showed (event 2) or not (1) under the click tag given.
     */
    public static void reportShowResult(int event, String tag, AdData adData) {
        if (adData == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            // The builder sends with no filler. A failed put only leaves the result key out.
            extras.put("show_result", event);
        } catch (JSONException ignored) {
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra())
                .setTag(tag).setLabel("live_show").setExtras(extras).send(null);
    }

    /**
     * A null ad returns early. The duration reaches the builder as its decimal string through
     * setDurationMs, for example 1500 as "1500", and no filler is passed.
     */
    public static void reportDuration(final AdData adData, final String label, final long duration) {
        if (adData == null) {
            return;
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra())
                .setTag(AppUtils.getTypeNameFromAd(adData)).setLabel(label)
                .setDurationMs(String.valueOf(duration)).send(null);
    }

    /**
     * Reports a failure of the ad's video under the label given, with its code and message in the
     * event's extras (error_code, error_msg; a null message is left out).
     */
    public static void reportError(final AdData adData, final String label, final int code, final String message) {
        if (adData == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            // putOpt skips a null message, so only the code is sent in that case.
            extras.put("error_code", code);
            extras.putOpt("error_msg", message);
        } catch (JSONException ignored) {
        }
        new EventReport.Builder().setAdId(adData.getCreativeId()).setAdJson(adData.getLogExtra())
                .setTag(AppUtils.getTypeNameFromAd(adData)).setLabel(label).setExtras(extras).send(null);
    }

    /**
     * Both fields use putOpt, so a null str is omitted and the code is always written. The label
     * is fixed, and the caller chooses the tag.
     */
    public static void sendCodeStringEvent(final AdData adData, final String tag, final int code, final String str) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.putOpt(decrypt_string.decrypt(new int[]{40837, 224, 247, 247, 234, 247, 218, 230, 234, 225, 224}), code);
                extra.putOpt(decrypt_string.decrypt(new int[]{16557, 200, 223, 223, 194, 223, 242, 192, 200, 222, 222, 204, 202, 200}), str);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{38481, 48, 53, 14, 52, 41, 37, 35, 48, 14, 53, 48, 37, 48}), extra.toString());
            }
        };
        postEvent(adData, tag, decrypt_string.decrypt(new int[]{34986, 198, 195, 220, 207, 245, 218, 198, 203, 211, 245, 204, 203, 195, 198}), jsonFiller);
    }

    /**
     * Same layout as sendCodeStringEvent but with its own fixed label.
     */
    public static void sendErrorDetailEvent(final AdData adData, final String tag, final int code, final String str) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.putOpt(decrypt_string.decrypt(new int[]{21882, 31, 8, 8, 21, 8, 37, 25, 21, 30, 31}), code);
                extra.putOpt(decrypt_string.decrypt(new int[]{34005, 176, 167, 167, 186, 167, 138, 184, 176, 166, 166, 180, 178, 176}), str);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{45442, 227, 230, 221, 231, 250, 246, 240, 227, 221, 230, 227, 246, 227}), extra.toString());
            }
        };
        postEvent(adData, tag, decrypt_string.decrypt(new int[]{4289, 179, 164, 175, 165, 164, 179, 158, 173, 168, 183, 164, 158, 177, 168, 162, 181, 180, 179, 164, 158, 167, 160, 168, 173}), jsonFiller);
    }

    /**
     * Writes the code in a nested string. JSON errors are printed inside fill and not thrown, so
     * the event is still sent.
     */
    public static void sendCodeEvent(final AdData adData, final String tag, final int code) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put(decrypt_string.decrypt(new int[]{18597, 212, 213, 202, 203, 250, 196, 213, 213, 201, 220, 250, 214, 209, 196, 209, 208, 214}), code);
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{61606, 199, 194, 249, 195, 222, 210, 212, 199, 249, 194, 199, 210, 199}), extra.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        postEvent(adData, tag, decrypt_string.decrypt(new int[]{4303, 190, 191, 160, 161, 144, 174, 191, 191, 163, 182}), jsonFiller);
    }


    /**
     * Sends only for ads that report as enabled. The label and tag are both fixed.
     */
    public static void sendDurationFromStart(long startTime, final AdData adData) {
        if (adData == null) {
            return;
        }
        if (!adData.isReportEnabled()) {
            return;
        }
        // A start of 0 or below sends a duration of 0. For example, a start of 4,000 read at 6,500
        // sends 2,500.
        final long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.put(decrypt_string.decrypt(new int[]{11129, 10, 18, 16, 9, 38, 29, 12, 11, 24, 13, 16, 22, 23}), duration);
                jsonObject.put(decrypt_string.decrypt(new int[]{29504, 33, 36, 31, 37, 56, 52, 50, 33, 31, 36, 33, 52, 33}), extra.toString());
            }
        };
        postEvent(adData, decrypt_string.decrypt(new int[]{18224, 67, 64, 92, 81, 67, 88, 111, 81, 84}), decrypt_string.decrypt(new int[]{17233, 33, 61, 48, 40, 14, 53, 36, 35, 48, 37, 56, 62, 63, 14, 34, 36, 60}), jsonFiller);
    }


    /**
     * Builds a report straight from a JSON extra, without postEvent. Label, ad and extra must all
     * be present. The ad id, event name and ad JSON are taken from the extra's keys when set.
     * Otherwise they fall back to the ad's creative id, a decoded default name and the ad's log
     * extra.
     */
    public static void sendContextEvent(Context context, final AdData adData, final String tag, final String label, final JSONObject extra) {

        if (TextUtils.isEmpty(label) || adData == null || extra == null) {
            return;
        }
        String adUnitId = decrypt_string.decrypt(new int[]{36022, 192, 215, 218, 195, 211});
        Object obj = extra.opt(adUnitId);
        if (obj == null) {
            obj = adData.getCreativeId();
        }
        String creativeId = decrypt_string.decrypt(new int[]{1703, 196, 198, 211, 194, 192, 200, 213, 222});
        String str = extra.optString(creativeId);
        if (TextUtils.isEmpty(str)) {
            str = decrypt_string.decrypt(new int[]{59275, 234, 251, 251, 212, 254, 229, 226, 228, 229});
        }

        String cid = decrypt_string.decrypt(new int[]{22570, 70, 69, 77, 117, 79, 82, 94, 88, 75});
        Object cloudAdInfo = extra.opt(cid);
        if (cloudAdInfo == null) {
            cloudAdInfo = adData.getLogExtra();
        }


        // Writes four keys into the caller's extra object itself: network type, OS name, an app
        // field and the tag. Any failure is only logged, and the event is still sent.
        try {
            String accessKey = decrypt_string.decrypt(new int[]{55964, 242, 232});
            extra.putOpt(accessKey, NetworkUtils.getNetworkType(context));

            String os = decrypt_string.decrypt(new int[]{32634, 9, 25, 31, 20, 31, 37, 14, 27, 29});
            String android = decrypt_string.decrypt(new int[]{16232, 11, 27, 2, 55, 27, 12, 3});
            extra.putOpt(os, android);

            String appId = decrypt_string.decrypt(new int[]{17756, 40, 61, 59});
            String csjdata = decrypt_string.decrypt(new int[]{8312, 78, 86, 76, 86, 75, 86, 72});
            extra.putOpt(appId, csjdata);

            String eventShowNative = decrypt_string.decrypt(new int[]{2401, 18, 20, 3, 21, 0, 6});
            extra.putOpt(eventShowNative, tag);
        } catch (Exception e) {
            Logger2.logMessage(e.getMessage());
        }

        // A decoded default is used only when both the extra's value and the ad's fallback are
        // null.
        String logExtrastr = decrypt_string.decrypt(new int[]{54195});
        if (obj != null) {
            logExtrastr = obj.toString();
        }

        String logExtralStr = decrypt_string.decrypt(new int[]{54195});
        if (cloudAdInfo != null) {
            logExtralStr = cloudAdInfo.toString();
        }

        // The filler passed here writes nothing; all the content comes from setExtras and the
        // builder fields.
        new EventReport.Builder().setAdId(logExtrastr).setEventName(str).setAdJson(logExtralStr).setTag(tag).setExtras(extra).setLabel(label).send(new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
            }
        });
    }


    /**
     * A null ad returns early. The start time is sent raw, with no subtraction, under a fixed tag
     * and label.
     */
    public static void sendLongEvent(long startTime, final AdData adData) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.put(decrypt_string.decrypt(new int[]{59442, 65, 89, 91, 66, 109, 86, 71, 64, 83, 70, 91, 93, 92}), startTime);
                String extraStr = extra.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{4382, 127, 122, 65, 123, 102, 106, 108, 127, 65, 122, 127, 106, 127}), extraStr);
            }
        };
        postEvent(adData, decrypt_string.decrypt(new int[]{46568, 155, 152, 132, 137, 155, 128, 183, 137, 140}), decrypt_string.decrypt(new int[]{62438, 149, 141, 143, 150}), jsonFiller);
    }

    /**
     * The ad's type name becomes the tag and the given tag becomes the label. A non-null extra is
     * put as a nested object rather than a string.
     */
    public static void sendJsonWithEventTag(final AdData adData, final String tag, final JSONObject extra) {
        postEvent(adData, AppUtils.getTypeNameFromAd(adData), tag, new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                if (extra != null) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{17046, 247, 242, 201, 243, 238, 226, 228, 247, 201, 242, 247, 226, 247}), extra);
                }
            }
        });
    }

    /**
     * Start time and status go at the top level. Params, when present, are serialized to a string
     * as in postMapEvent, and null values drop their keys.
     */
    public static void sendTimedMapEvent(final AdData adData, final String type, final String label, final long startTime, final int status, final Map<String, Object> params) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{44975, 203, 218, 221, 206, 219, 198, 192, 193}), startTime);
                jsonObject.put(decrypt_string.decrypt(new int[]{42786, 82, 71, 80, 65, 71, 76, 86}), status);
                if (params != null) {
                    JSONObject paramsJson = new JSONObject();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        paramsJson.put(entry.getKey(), entry.getValue());
                    }
                    String jsonStr = paramsJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{41750, 119, 114, 73, 115, 110, 98, 100, 119, 73, 114, 119, 98, 119}), jsonStr);
                }
            }
        };
        postEvent(adData, type, label, jsonFiller);
    }

    /**
     * Sends nothing when the ad or the object is null. Here event is the tag and userId the label,
     * as in the map senders.
     */
    public static void sendLongJsonEvent(final AdData adData, final String event, final String userId, final long timeLong, final JSONObject object) {
        if (adData == null) {
            return;
        }
        if (object == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{51536, 52, 37, 34, 49, 36, 57, 63, 62}), timeLong);
                String str = object.toString();
                jsonObject.put(decrypt_string.decrypt(new int[]{5340, 189, 184, 131, 185, 164, 168, 174, 189, 131, 184, 189, 168, 189}), str);
            }
        };
        postEvent(adData, event, userId, jsonFiller);
    }

    /**
     * A null ad returns early; only the start time is written, under the given tag and label.
     */
    public static void sendLongEventSimple(final AdData adData, final String type, final String label, final long startTime) {
        if (adData == null) {
            return;
        }
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{9735, 115, 110, 106, 98, 116, 115, 102, 106, 119}), startTime);
            }
        };

        postEvent(adData, type, label, jsonFiller);
    }

    /**
     * Sends without an ad. type becomes the tag, eventContent the label, tag the ad id and label
     * the ad JSON, so the parameter names do not match the builder fields they fill.
     */
    public static void sendRawEvent(String tag, String label, String type, String eventContent) {
        new EventReport.Builder().setTag(type).setLabel(eventContent).setAdId(tag).setAdJson(label).send((JsonFiller) null);
        if (Logger2.isLogEnabled()) {
            // The log line joins decoded separators with type, eventContent and tag, and is built
            // only when logging is on.
            String msg = decrypt_string.decrypt(new int[]{53552, 68, 81, 87, 10, 16}) + type + decrypt_string.decrypt(new int[]{56, 84, 89, 90, 93, 84, 2, 24}) + eventContent + decrypt_string.decrypt(new int[]{
                    44268,
                    204
            }) + tag;
            Logger2.log(decrypt_string.decrypt(new int[]{60771, 34, 7, 38, 21, 6, 13, 23}), msg);
        }
    }

    /**
     * Same as sendBasicEvent: no filler, and a null ad sends nothing.
     */
    public static void sendSimpleNoData(final AdData adData, final String eventCode, final String eventType) {
        postEvent(adData, eventCode, eventType, null);
    }

    /**
     * Hands the three values unchanged to the EventReporter in the policy package.
     */
    public static void sendPolicyEvent(String type, long delay, boolean status) {
        com.bytedance.sdk.openadsdk.core.policy.EventReporter.reportEvent(type, delay, status);
    }

    /**
     * The nested object is built before posting. An empty or null value leaves it empty, and it is
     * still sent under the extra key as a JSONObject.
     */
    public static void sendWrappedValueEvent(final AdData adData, final String tag, final String label, final String value) {
        final JSONObject extraJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(value)) {
                extraJson.put(decrypt_string.decrypt(new int[]{27787, 249, 238, 237, 238, 249}), value);
            }
        } catch (Throwable throwable) {
        }
        postEvent(adData, tag, label, new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                jsonObject.put(decrypt_string.decrypt(new int[]{49933, 108, 105, 82, 104, 117, 121, 127, 108, 82, 105, 108, 121, 108}), extraJson);
            }
        });
    }

    /**
     * extra must be non-null, because optString is called on it right away. The ad id and extValue
     * reach the builder as decimal strings, and category becomes the event name.
     */
    public static void sendExternalEvent(final String category, final String tag, final String label, long adId, long extValue, final JSONObject extra) {
        String styleValue = extra.optString(decrypt_string.decrypt(new int[]{27340, 160, 163, 171, 147, 169, 180, 184, 190, 173}));
        // Same whole-second arithmetic as the show path, but the stored value is parsed from a
        // string read out of the extra.
        final float showSeconds = Double.valueOf(System.currentTimeMillis() / 1000 - AppUtils.parseJsonDouble(styleValue)).floatValue();
        new EventReport.Builder().setTag(tag).setLabel(label).setEventName(category).setAdId(String.valueOf(adId)).setDurationMs(String.valueOf(extValue)).setExtras(extra)
                .send(new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject extraJson = new JSONObject();
                String extraKey = decrypt_string.decrypt(new int[]{63536, 81, 84, 111, 85, 72, 68, 66, 81, 111, 84, 81, 68, 81});
                // Reads any extra string already present in the event JSON when fill runs, parses
                // it, and adds stats and a flag of 1. It then writes the result back as a string,
                // so earlier fields there are kept.
                String extraStr = jsonObject.optString(extraKey, null);
                if (extraStr != null) {
                    extraJson = new JSONObject(extraStr);
                }
                String stats = com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(SdkContext.getContext(), AppUtils.mapTypeToCode(tag)).toString();
                extraJson.put(decrypt_string.decrypt(new int[]{28878, 170, 171, 184, 167, 173, 171}), stats);
                extraJson.put(decrypt_string.decrypt(new int[]{42323, 57, 32, 12, 54, 37, 54, 61, 39}), 1);
                jsonObject.put(extraKey, extraJson.toString());
                jsonObject.put(decrypt_string.decrypt(new int[]{49878, 162, 183, 177}), tag);
                // The seconds field is added only when the label equals one decoded name, and it
                // is clamped to 0 as on the show path.
                if (decrypt_string.decrypt(new int[]{23497, 170, 165, 160, 170, 162}).equals(label)) {
                    Float seconds = !(showSeconds > 0) ? (float) 0 : showSeconds;
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{1852, 79, 84, 83, 75, 99, 72, 85, 81, 89}), seconds);
                }
            }
        });
        if (Logger2.isLogEnabled()) {
            Logger2.log(decrypt_string.decrypt(new int[]{29935, 174, 139, 170, 153, 138, 129, 155}),
                    decrypt_string.decrypt(new int[]{30972, 143, 153, 146, 152, 182, 143, 189, 152, 185, 138, 153, 146, 136}));
        }
    }

    /**
     * A null ad returns early. The seven values go through sendMetricsMapEvent, so type becomes
     * the tag and label the label.
     */
    public static void sendIntPairEvent(final AdData adData, final String type, final String label, final int code1, final int code2) {
        if (adData == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        Integer ctViewType = code1;
        map.put(decrypt_string.decrypt(new int[]{35444, 23, 27, 24, 27, 6, 43, 4, 17, 6, 23, 17, 26, 0}), ctViewType);
        String sdkSource = AdControlConfig.getSourceName(adData);
        map.put(decrypt_string.decrypt(new int[]{19261, 77, 81, 92, 68, 92, 95, 81, 88, 98, 72, 79, 81}), sdkSource);
        Integer targetSdk = AppInfoUtils.getTargetSdkVersion(SdkContext.getContext());
        map.put(decrypt_string.decrypt(new int[]{21614, 3, 11, 3, 1, 28, 23, 49, 26, 1, 26, 15, 2}), targetSdk);
        // The build SDK value is AppUtils' base minus its offset; for example, a base of 10 and an
        // offset of 3 gives 7.
        Integer buildSdk = AppUtils.getSdkVersionBase() - AppUtils.getSdkVersionOffset();
        map.put(decrypt_string.decrypt(new int[]{53233, 156, 148, 156, 158, 131, 136, 174, 132, 130, 148}), buildSdk);
        String apkName = AppUtils.getDisplayName(adData);
        map.put(decrypt_string.decrypt(new int[]{40152, 170, 189, 169, 173, 189, 171, 172, 135, 177, 188}), apkName);
        Long timestamp = System.currentTimeMillis();
        map.put(decrypt_string.decrypt(new int[]{64784, 100, 121, 125, 117, 99, 100, 113, 125, 96}), timestamp);
        Integer errType = code2;
        map.put(decrypt_string.decrypt(new int[]{51721, 106, 102, 101, 102, 123, 86, 121, 108, 123, 106, 108, 103, 125, 86, 125, 112, 121, 108}), errType);
        sendMetricsMapEvent(adData, type, label, map);
    }

    /**
     * Has no null check of its own; postEvent drops a null ad. A null object omits the extra
     * field, but the time value is always written.
     */
    public static void sendLongJsonObjEvent(final AdData adData, final String eventName, final long timeLong, final JSONObject object) {
        JsonFiller jsonFiller = new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                if (object != null) {
                    String str = object.toString();
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{28565, 244, 241, 202, 240, 237, 225, 231, 244, 202, 241, 244, 225, 244}), str);
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{48997, 1, 16, 23, 4, 17, 12, 10, 11}), timeLong);
            }
        };
        postEvent(adData, eventName, decrypt_string.decrypt(new int[]{18548, 24, 29, 2, 17, 43, 4, 24, 21, 13, 43, 23, 24, 27, 7, 17}), jsonFiller);
    }
}
