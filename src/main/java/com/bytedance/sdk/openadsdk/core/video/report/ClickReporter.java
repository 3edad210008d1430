/*
 * Builds and reports ad click events, plus the helpers they need. sendClickEvent finds an ad id
 * and label from an AdData and its LiveInfo. It maps the ad style type to enter-from and
 * enter-method values through getEnterFrom and getEnterMethod, merges the event with the map from
 * buildCommonParams, adds the ad's log extra, and hands the JSON to AdConfig.report under the
 * caller's tag. buildCommonParams builds a fresh map on each call from identifiers, screen,
 * locale, time zone, network, build and ROM details, using getTimezoneOffsetHours, getRomVersion
 * and getDensityName. prefetch separately loads an ad's two detail URLs through ImageLoader when
 * isReportable allows it, and every member is static with no shared state.
 */
package com.bytedance.sdk.openadsdk.core.video.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.ContextListUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdDetailConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.LiveInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.IdCache;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.EventSerializer;
import com.xiaomi.ad.mediation.sdk.EventBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ClickReporter {

    /**
     * The event is built inside a NamedRunnable handed to ThreadUtils.runOnUiThreadSafe, so
     * eventTag, adData and eventValue are captured as finals. Any exception inside, including a
     * null adData, is caught and logged and never reaches the caller.
     */
    public static void sendClickEvent(final String eventTag, final AdData adData, final long eventValue) {
        ThreadUtils.runOnUiThreadSafe(new NamedRunnable(decrypt_string.decrypt(new int[]{10378, 233, 249, 224, 213, 230, 227, 252, 239, 213, 230, 229, 237, 213, 239, 252, 239, 228, 254})) {
            @Override
            public void run() {
                String label;
                try {
                    // The creative id wins; the LiveInfo ad id is only a fallback when the
                    // creative id is empty and LiveInfo exists.
                    LiveInfo adExtraInfo = adData.getLiveInfo();
                    String adId = adData.getCreativeId();
                    if (TextUtils.isEmpty(adId) && adExtraInfo != null) {
                        adId = adExtraInfo.getAdId();
                    }
                    // With no usable id from either source, nothing is reported and nothing is
                    // logged.
                    if (!TextUtils.isEmpty(adId)) {
                        // The label follows the same order in reverse: a non-empty LiveInfo label
                        // first, otherwise the AdData label.
                        label = adExtraInfo != null ? adExtraInfo.getLabel() : null;
                        if (TextUtils.isEmpty(label)) {
                            label = adData.getAdLabel();
                        }
                        // Long.parseLong throws on a non-numeric id such as one containing
                        // letters, and the catch below turns that into a log line with no report.
                        // The source falls back to a fixed string when there is no LiveInfo, and
                        // enter-from and enter-method are both derived from the same ad style
                        // type.
                        JSONObject eventJson = EventSerializer.toJson(new EventBuilder().setAdId(Long.parseLong(adId)).setSource(adExtraInfo != null ? adExtraInfo.getSource() : decrypt_string.decrypt(new int[]{1624})).setLabel(label).setEnterFrom(ClickReporter.getEnterFrom(AppUtils.getAdStyleType(adData))).setEnterMethod(ClickReporter.getEnterMethod(AppUtils.getAdStyleType(adData))).setActionType(ActionType.CLICK).setEventValue(eventValue).build(), ClickReporter.buildCommonParams(SdkContext.getContext()));
                        // The log extra is added after serialization, so it sits at the top level
                        // of the JSON next to the merged common parameters.
                        eventJson.put(decrypt_string.decrypt(new int[]{4450, 22, 13, 0, 61, 7, 26, 22, 16, 3}), adData.getLogExtra());
                        AdConfig.report(eventTag, eventJson);
                    }
                } catch (Throwable throwable) {
                    // Catching Throwable keeps errors and exceptions alike inside the runnable.
                    Logger2.e(decrypt_string.decrypt(new int[]{11536, 68, 68, 92, 121, 102, 117, 70, 121, 116, 117, 127, 69, 100, 121, 124}), decrypt_string.decrypt(new int[]{47009, 245, 201, 211, 206, 214, 192, 195, 205, 196, 129, 155, 129}), throwable);
                }
            }
        });
    }

    /**
     * Ad style types 5, 7, 8 and 9 each map to their own value; every other type, including 0 or
     * negatives, gives NO_VALUE.
     */
    public static EnterFromMerge getEnterFrom(int adType) {
        if (adType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION;
        }
        if (adType == 8) {
            return EnterFromMerge.AD_UNION_INSERT;
        }
        if (adType == 5) {
            return EnterFromMerge.AD_UNION_FEED;
        }
        if (adType == 9) {
            return EnterFromMerge.AD_UNION_DRAW;
        }
        return EnterFromMerge.NO_VALUE;
    }

    /**
     * Every call reads the current device, locale, time zone and network state into a new map, so
     * values can change between events. Values may be null where the helpers return null, since
     * HashMap accepts null values.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        HashMap hashMap = new HashMap();
        String primaryId = DeviceInfo.getPrimaryId();
        hashMap.put(decrypt_string.decrypt(new int[]{46623, 123, 122, 105, 118, 124, 122, 64, 118, 123}), primaryId);
        String sdkInfo = SdkConstants.SDK_VERSION;
        hashMap.put(decrypt_string.decrypt(new int[]{51, 64, 87, 88, 108, 69, 86, 65, 64, 90, 92, 93}), sdkInfo);
        hashMap.put(decrypt_string.decrypt(new int[]{24308, 155, 135}), decrypt_string.decrypt(new int[]{39559, 198, 233, 227, 245, 232, 238, 227}));
        String osVersion = Build.VERSION.RELEASE;
        hashMap.put(decrypt_string.decrypt(new int[]{26359, 152, 132, 168, 129, 146, 133, 132, 158, 152, 153}), osVersion);
        String secondaryId = DeviceInfo.getSecondaryId();
        hashMap.put(decrypt_string.decrypt(new int[]{32547, 71, 70, 85, 74, 64, 70, 124, 78, 76, 71, 70, 79}), secondaryId);
        // Long side comes first and short side second, so a 1080×2400 screen gives the same string
        // in portrait and landscape.
        hashMap.put(decrypt_string.decrypt(new int[]{2646, 36, 51, 37, 57, 58, 35, 34, 63, 57, 56}), DisplayUtils.getScreenLongSide(context) + decrypt_string.decrypt(new int[]{39776, 24}) + DisplayUtils.getScreenShortSide(context));
        String language = Locale.getDefault().getLanguage();
        hashMap.put(decrypt_string.decrypt(new int[]{30126, 194, 207, 192, 201, 219, 207, 201, 203}), language);
        // This is the raw offset in whole hours, without daylight saving, unlike the seconds value
        // added further down.
        String timezoneHours = String.valueOf(getTimezoneOffsetHours());
        hashMap.put(decrypt_string.decrypt(new int[]{14919, 51, 46, 42, 34, 61, 40, 41, 34}), timezoneHours);
        String networkType = NetworkUtils.getNetworkTypeName(context);
        hashMap.put(decrypt_string.decrypt(new int[]{24206, 239, 237, 237, 235, 253, 253}), networkType);
        String buildInfo = DeviceInfo.getBuildInfo();
        hashMap.put(decrypt_string.decrypt(new int[]{27406, 97, 126, 107, 96, 123, 106, 103, 106}), buildInfo);
        hashMap.put(decrypt_string.decrypt(new int[]{41991, 102, 110, 99}), decrypt_string.decrypt(new int[]{41601, 176, 178, 182, 176}));
        String channel = AppInfoUtils.getSdkFlavor();
        hashMap.put(decrypt_string.decrypt(new int[]{15760, 244, 249, 227, 224, 252, 241, 233, 207, 254, 241, 253, 245}), channel);
        String buildType = AppInfoUtils.getPlatformTag();
        hashMap.put(decrypt_string.decrypt(new int[]{56055, 150, 135, 135, 168, 129, 146, 133, 132, 158, 152, 153}), buildType);
        String appParam = AppUtils.getVersionName();
        hashMap.put(decrypt_string.decrypt(new int[]{4305, 161, 176, 178, 186, 176, 182, 180}), appParam);
        String country = Locale.getDefault().getCountry();
        hashMap.put(decrypt_string.decrypt(new int[]{2170, 8, 31, 29, 19, 21, 20}), country);
        String id = Calendar.getInstance().getTimeZone().getID();
        hashMap.put(decrypt_string.decrypt(new int[]{45049, 141, 131, 166, 151, 152, 148, 156}), id);
        // getOffset at the current instant includes daylight saving, and dividing by 1000 gives
        // seconds; for example, one hour standard plus one hour summer time is 7200000 ms, giving
        // "7200".
        String timezoneOffsetSeconds = String.valueOf(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
        hashMap.put(decrypt_string.decrypt(new int[]{20347, 15, 1, 36, 20, 29, 29, 8, 30, 15}), timezoneOffsetSeconds);
        String romVersion = getRomVersion();
        hashMap.put(decrypt_string.decrypt(new int[]{47679, 77, 80, 82}), romVersion);
        String manufacturer = Build.MANUFACTURER;
        hashMap.put(decrypt_string.decrypt(new int[]{42354, 22, 23, 4, 27, 17, 23, 45, 31, 19, 28, 7, 20, 19, 17, 6, 7, 0, 23, 0}), manufacturer);
        // The manufacturer is written under a second key only when the context list lookup returns
        // a non-empty list; on null or empty, that key is absent.
        ArrayList<String> values = ContextListUtils.getList(context, decrypt_string.decrypt(new int[]{61075, 222, 215, 166}));
        if (values != null && !values.isEmpty()) {
            hashMap.put(decrypt_string.decrypt(new int[]{13479, 212, 206, 192, 248, 207, 198, 212, 207}), manufacturer);
        }
        // The same density dpi is used twice: here it is mapped to a name, and below it is stored
        // as its number.
        String densityName = getDensityName(DisplayUtils.getDensityDpi(context));
        hashMap.put(decrypt_string.decrypt(new int[]{2722, 198, 203, 209, 210, 206, 195, 219, 253, 198, 199, 204, 209, 203, 214, 219}), densityName);
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        hashMap.put(decrypt_string.decrypt(new int[]{742, 137, 149, 185, 135, 150, 143}), sdkInt);
        String densityDpi = String.valueOf(DisplayUtils.getDensityDpi(context));
        hashMap.put(decrypt_string.decrypt(new int[]{27986, 54, 55, 60, 33, 59, 38, 43, 13, 54, 34, 59}), densityDpi);
        String brand = Build.BRAND;
        hashMap.put(decrypt_string.decrypt(new int[]{23440, 244, 245, 230, 249, 243, 245, 207, 242, 226, 241, 254, 244}), brand);
        String deviceLabel = DeviceInfo.getDeviceLabel();
        hashMap.put(decrypt_string.decrypt(new int[]{37075, 177, 166, 186, 191, 183, 140, 160, 182, 161, 186, 178, 191}), deviceLabel);
        String appDetailParam = AppUtils.getVersionCode();
        hashMap.put(decrypt_string.decrypt(new int[]{38940, 106, 121, 110, 111, 117, 115, 114, 67, 127, 115, 120, 121}), appDetailParam);
        String deviceData = DeviceInfo.getDeviceData();
        hashMap.put(decrypt_string.decrypt(new int[]{40807, 18, 3, 14, 3}), deviceData);
        String cpuAbi = Build.CPU_ABI;
        hashMap.put(decrypt_string.decrypt(new int[]{10490, 153, 138, 143, 165, 155, 152, 147}), cpuAbi);
        String cachedId = IdCache.getValue();
        hashMap.put(decrypt_string.decrypt(new int[]{26353, 158, 144, 152, 149}), cachedId);
        return hashMap;
    }

    /**
     * Does nothing for a null ad or when isReportable is false. Otherwise each of the two URLs is
     * fetched on its own, so an empty primary URL does not stop the secondary one.
     */
    public static void prefetch(AdData adData) {
        if (adData != null && isReportable(adData)) {
            String primaryUrl = AdDetailConfig.getPrimaryUrl(adData);
            String secondaryUrl = AdDetailConfig.getSecondaryUrl(adData);
            if (!TextUtils.isEmpty(primaryUrl)) {
                ImageLoader.load(primaryUrl).fetch(new InternalDispatcher() {
                    @Override
                    @ATSMethod(1)
                    public void onSuccess(ResponseInfo response) {
                    }

                    @Override
                    @ATSMethod(2)
                    public void onFailed(int code, String message, Throwable throwable) {
                    }
                });
            }
            if (!TextUtils.isEmpty(secondaryUrl)) {
                ImageLoader.load(secondaryUrl).fetch(new InternalDispatcher() {
                    @Override
                    @ATSMethod(1)
                    public void onSuccess(ResponseInfo response) {
                    }

                    @Override
                    @ATSMethod(2)
                    public void onFailed(int code, String message, Throwable throwable) {
                    }
                });
            }
        }
    }

    // Whole hours of the raw offset, clamped to [-12, 12].
    private static int getTimezoneOffsetHours() {
        // Integer division truncates toward zero, so a +5:30 offset (19800000 ms) gives 5 and a
        // −3:30 offset gives −3. A +14 hour zone is then clamped to 12.
        int rawOffset = TimeZone.getDefault().getRawOffset() / 3600000;
        if (rawOffset < -12) {
            rawOffset = -12;
        }
        return rawOffset > 12 ? 12 : rawOffset;
    }

    /**
     * Type 5 gives LIVE_CARD; 7, 8 and 9 share LIVE_CELL; all other types give NO_VALUE. Used with
     * getEnterFrom, type 8 yields AD_UNION_INSERT with LIVE_CELL.
     */
    public static EnterMethod getEnterMethod(int adType) {
        if (adType != 5) {
            if (adType == 7 || adType == 8 || adType == 9) {
                return EnterMethod.LIVE_CELL;
            }
            return EnterMethod.NO_VALUE;
        }
        return EnterMethod.LIVE_CARD;
    }

    public static boolean isReportable(AdData adData) {
        // The SDK switch is checked first, so AdDetailConfig.isConfigured is never called while it
        // is off.
        return SdkConstants.isEnabled() && AdDetailConfig.isConfigured(adData);
    }

    /**
     * Builds a prefix chosen by DeviceRomInfo checks and then appends the incremental build
     * version. If any check throws, the exception is swallowed and whatever was appended so far is
     * returned, which may be an empty string.
     */
    private static String getRomVersion() {
        StringBuilder sb = new StringBuilder();
        try {
            // The first branch, when the primary class is present, is the else below with its own
            // fixed prefix. The user-build-display check is only reached when that class is
            // absent.
            if (!DeviceRomInfo.isPrimaryClassPresent()) {
                if (DeviceRomInfo.isUserBuildDisplay()) {
                    sb.append(decrypt_string.decrypt(new int[]{50848, 230, 236, 249, 237, 229, 141}));
                } else {
                    // The property is read once and used twice: once to decide on a prefix, and
                    // once to append it with a separator. So a matching but empty property yields
                    // only the prefix before the incremental version.
                    String osVersionProperty = DeviceRomInfo.getOsVersionProperty();
                    if (DeviceRomInfo.isVersionPrefixMatch(osVersionProperty)) {
                        sb.append(decrypt_string.decrypt(new int[]{53984, 165, 173, 181, 169, 205}));
                    }
                    if (!TextUtils.isEmpty(osVersionProperty)) {
                        sb.append(osVersionProperty);
                        sb.append(decrypt_string.decrypt(new int[]{43796, 57}));
                    }
                }
            } else {
                sb.append(decrypt_string.decrypt(new int[]{55627, 6, 2, 30, 2, 102}));
            }
            // Every branch ends with the incremental build version.
            sb.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    /**
     * Only the standard buckets 120, 240, 320, 480 and 640 get their own names. A value of 160, or
     * any other dpi such as 200 or 0, returns the default name set first.
     */
    private static String getDensityName(int densityDpi) {
        String densityName = decrypt_string.decrypt(new int[]{18040, 21, 28, 8, 17});
        // The nested inequality checks fall through to the next bucket; for example 480 passes the
        // checks for 120, 160, 240 and 320 and returns at the 480 branch.
        if (densityDpi != 120) {
            if (densityDpi != 160) {
                if (densityDpi != 240) {
                    if (densityDpi != 320) {
                        if (densityDpi != 480) {
                            return densityDpi != 640 ? densityName : decrypt_string.decrypt(new int[]{43291, 99, 99, 99, 115, 127, 107, 114});
                        }
                        return decrypt_string.decrypt(new int[]{15704, 32, 32, 48, 60, 40, 49});
                    }
                    return decrypt_string.decrypt(new int[]{27285, 237, 253, 241, 229, 252});
                }
                return decrypt_string.decrypt(new int[]{39711, 119, 123, 111, 118});
            }
            return densityName;
        }
        return decrypt_string.decrypt(new int[]{60200, 68, 76, 88, 65});
    }
}
