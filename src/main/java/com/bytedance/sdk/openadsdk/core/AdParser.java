/*
 * Turns one ad JSON object into an AdData by reading scalar keys at the top level and building a
 * holder object for each nested block that is present. parse is the public entry: it rejects null
 * and turns any JSONException into a null result, so a half-built AdData never reaches a caller.
 * parseAd first resolves the keys it reads in more than one place into locals. It then fills
 * scalar fields with the fresh AdData's own getters as fallbacks and builds nested holders only
 * where their object or key exists. Last, it hands the same object to AdData's parseStatsConfig,
 * parsePlainFields and parseConfigs. parseImage and addStrings are the shared helpers for image
 * objects and string arrays.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.AppDetailInfo;
import com.bytedance.sdk.openadsdk.core.config.AppInfo;
import com.bytedance.sdk.openadsdk.core.config.BrandInfo;
import com.bytedance.sdk.openadsdk.core.config.CardConfig;
import com.bytedance.sdk.openadsdk.core.config.ClickAreaConfig;
import com.bytedance.sdk.openadsdk.core.config.ClickConfig;
import com.bytedance.sdk.openadsdk.core.config.CommentInfo;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.CountdownInfo;
import com.bytedance.sdk.openadsdk.core.config.CouponInfo;
import com.bytedance.sdk.openadsdk.core.config.DeliveryInfo;
import com.bytedance.sdk.openadsdk.core.config.DownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.GameInfo;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.InteractionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.LiveInfo;
import com.bytedance.sdk.openadsdk.core.config.LotteryInfo;
import com.bytedance.sdk.openadsdk.core.config.MediaExtra;
import com.bytedance.sdk.openadsdk.core.config.PlayableInfo;
import com.bytedance.sdk.openadsdk.core.config.PreviewInfo;
import com.bytedance.sdk.openadsdk.core.config.RenderSettings;
import com.bytedance.sdk.openadsdk.core.config.ReserveInfo;
import com.bytedance.sdk.openadsdk.core.config.RewardCardConfig;
import com.bytedance.sdk.openadsdk.core.config.SdkExtra;
import com.bytedance.sdk.openadsdk.core.config.ShakeConfig;
import com.bytedance.sdk.openadsdk.core.config.ShopInfo;
import com.bytedance.sdk.openadsdk.core.config.SizeConfig;
import com.bytedance.sdk.openadsdk.core.config.SlideInfo;
import com.bytedance.sdk.openadsdk.core.config.SplashConfig;
import com.bytedance.sdk.openadsdk.core.config.StyleConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.VoteInfo;
import com.bytedance.sdk.openadsdk.core.config.ActivityInfo;
import com.bytedance.sdk.openadsdk.core.config.AuthorInfo;
import com.bytedance.sdk.openadsdk.core.device.AdInfoConverter;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad JSON (a server answer, a cached ad, a template's data) into AdData. It reads each value
 * under the key AdData.toJson writes it with, so that an ad written by toJson parses back; the
 * per-ad configs read their own keys from the same object.
 */
public class AdParser {

    /**
     * Null for a null object and for a malformed one: a list whose entries are not objects, or a
     * slot that is not slot JSON. Callers take null as no ad.
     */
    public static AdData parse(JSONObject json) {
        // A null object returns before parseAd runs, so every read below can assume a non-null
        // root object.
        if (json == null) {
            return null;
        }
        // Only JSONException is caught here. A RuntimeException raised while parsing, for example
        // from a config constructor, from AdInfoConverter or from a null list handed to
        // addStrings, is not caught and reaches the caller of parse.
        try {
            return parseAd(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads happen in a fixed order on one fresh AdData, and every key string is produced by
     * decrypt_string.decrypt at the point of use. The strings are recomputed on each call, with no
     * caching between calls. Keys that more than one block reads are produced once into the locals
     * at the top and passed along, for example into parseImage.
     */
    private static AdData parseAd(JSONObject json) throws JSONException {
        // This key is read twice at the top level, into pageId and later into requestId. When the
        // key is present, both fields receive the same string. When it is absent, each field keeps
        // its own AdData default.
        String pageKey = decrypt_string.decrypt(new int[]{58981, 23, 0, 20, 58, 12, 1});
        String extraKey = decrypt_string.decrypt(new int[]{61794, 1, 13, 23, 18, 13, 12});
        String packageKey = decrypt_string.decrypt(new int[]{26882, 114, 99, 97, 105, 99, 101, 103, 93, 108, 99, 111,
                103});
        String heightKey = decrypt_string.decrypt(new int[]{30878, 233, 247, 250, 234, 246});
        String widthKey = decrypt_string.decrypt(new int[]{48781, 229, 232, 228, 234, 229, 249});
        String urlKey = decrypt_string.decrypt(new int[]{55060, 97, 102, 120});
        String scoreKey = decrypt_string.decrypt(new int[]{54402, 241, 225, 237, 240, 231});
        String downloadUrlKey = decrypt_string.decrypt(new int[]{8617, 205, 198, 222, 199, 197, 198, 200, 205, 246,
                220, 219, 197});
        String appNameKey = decrypt_string.decrypt(new int[]{48064, 161, 176, 176, 159, 174, 161, 173, 165});
        String md5Key = decrypt_string.decrypt(new int[]{23988, 217, 208, 129});
        String idKey = decrypt_string.decrypt(new int[]{33977, 208, 221});
        String templateExtraKey = decrypt_string.decrypt(new int[]{61180, 152, 133, 146, 157, 145, 149, 159, 163, 159,
                142, 153, 157, 136, 149, 138, 153});
        String clickTriggerKey = decrypt_string.decrypt(new int[]{44721, 193, 222, 194, 216, 197, 216, 222, 223});
        // The getter fallbacks below read this new object's starting values. A key that is absent
        // therefore leaves its field at whatever new AdData() holds, rather than forcing it to
        // zero or null.
        AdData ad = new AdData();
        // optString with a fallback returns the fallback only when the key is absent. A number
        // stored under a string key comes back as its text, so a value of 12 becomes "12" rather
        // than being skipped.
        ad.setBrandName(json.optString(decrypt_string.decrypt(new int[]{22269, 142, 162, 142, 148, 154, 162, 137,
                142}), ad.getBrandName()));
        // optLong truncates a fractional value toward zero, so 1700000000.9 is stored as
        // 1700000000. A non-numeric string falls back to the current getter value.
        ad.setLoadTimeSeconds(json.optLong(decrypt_string.decrypt(new int[]{65255, 134, 131, 184, 149, 130, 132, 184,
                148, 147, 134, 138, 151}), ad.getLoadTimeSeconds()));
        // optInt coerces where it can: 2.9 becomes 2 and the string "3" becomes 3. A value it
        // cannot turn into a number, such as "abc", leaves the field at its getter fallback.
        ad.setRenderType(json.optInt(decrypt_string.decrypt(new int[]{4991, 22, 17, 11, 26, 13, 30, 28, 11, 22, 16,
                17, 32, 11, 6, 15, 26}), ad.getRenderType()));
        ad.setCustomId(json.optString(decrypt_string.decrypt(new int[]{60949, 97, 116, 103, 114, 112, 97, 74, 96,
                103, 121}), ad.getCustomId()));
        ad.setDynamicFlag(json.optInt(decrypt_string.decrypt(new int[]{34087, 82, 84, 66, 120, 74, 66, 67, 78, 70,
                120, 81, 78, 67, 66, 72, 120, 87, 75, 70, 94, 66, 85}), ad.getDynamicFlag()));
        ad.setRank(json.optInt(decrypt_string.decrypt(new int[]{37066, 166, 171, 164, 174, 163, 164, 173, 149, 185,
                169, 184, 165, 166, 166, 149, 186, 175, 184, 169, 175, 164, 190, 171, 173, 175}), ad.getRank()));
        ad.setClickId(json.optString(decrypt_string.decrypt(new int[]{63533, 74, 72, 78, 70, 66, 114, 68, 73}),
                ad.getClickId()));
        // optJSONObject has no fallback here. An absent key, or one that holds a string or an
        // array, passes null to the setter and replaces any default the field had.
        ad.setEventExtra(json.optJSONObject(decrypt_string.decrypt(new int[]{28700, 121, 100, 104, 121, 114, 111,
                117, 115, 114})));
        ad.setSourceJson(json.optJSONObject(decrypt_string.decrypt(new int[]{3315, 156, 133, 150, 129, 159, 146,
                138})));
        ad.setAdKey(json.optString(decrypt_string.decrypt(new int[]{25994, 235, 238, 213, 227, 238}), ad.getAdKey()));
        ad.setTagName(json.optString(decrypt_string.decrypt(new int[]{64084, 39, 59, 33, 38, 55, 49}),
                ad.getTagName()));
        // packageKey is also read inside the app object and the app detail object. These are three
        // separate values, and none of them falls back to another.
        ad.setPackageName(json.optString(packageKey, ad.getPackageName()));
        // optBoolean also accepts the strings "true" and "false" in any letter case. Any other
        // value leaves the getter fallback in place.
        ad.setPlayable(json.optBoolean(decrypt_string.decrypt(new int[]{31350, 5, 21, 4, 19, 19, 24, 5, 30, 25, 2}),
                ad.isPlayable()));
        ad.setStartOffset(json.optInt(decrypt_string.decrypt(new int[]{10366, 14, 18, 31, 7, 33, 28, 31, 12, 33, 13,
                10, 7, 18, 27}), ad.getStartOffset()));
        ad.setErrorCode(json.optInt(decrypt_string.decrypt(new int[]{52346, 10, 22, 27, 3, 37, 24, 27, 8, 37, 9, 18,
                21, 13, 37, 14, 19, 23, 31}), ad.getErrorCode()));
        ad.setLandingMode(json.optInt(decrypt_string.decrypt(new int[]{38810, 243, 252, 197, 248, 246, 245, 249, 241,
                197, 246, 234}), ad.getLandingMode()));
        ad.setAdCount(json.optInt(decrypt_string.decrypt(new int[]{23104, 35, 33, 35, 40, 37, 31, 51, 47, 50, 52}),
                ad.getAdCount()));
        ad.setCloseDelay(json.optInt(decrypt_string.decrypt(new int[]{35148, 37, 42, 19, 63, 60, 19, 47, 45, 47, 36,
                41}), ad.getCloseDelay()));
        ad.setOpenType(json.optInt(decrypt_string.decrypt(new int[]{28277, 6, 5, 25, 20, 6, 29, 42, 1, 28, 24, 16,
                26, 0, 1, 42, 6, 1, 20, 18, 16}), ad.getOpenType()));
        ad.setPlayMode(json.optInt(decrypt_string.decrypt(new int[]{16260, 246, 225, 234, 224, 225, 246, 219, 231,
                235, 234, 240, 246, 235, 232}), ad.getPlayMode()));
        ad.setPreloadEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{6479, 38, 60, 16, 41, 61, 32, 34, 16,
                35, 32, 44, 46, 35, 16, 44, 46, 44, 39, 42}), ad.isPreloadEnabled()));
        ad.setAdIndex(json.optInt(decrypt_string.decrypt(new int[]{55651, 10, 16, 60, 5, 17, 12, 14, 60, 0, 2, 0, 11,
                6, 60, 23, 26, 19, 6}), ad.getAdIndex()));
        ad.setBidInfo(json.optString(decrypt_string.decrypt(new int[]{10655, 239, 247, 240, 241, 250, 192, 241, 234,
                242}), ad.getBidInfo()));
        ad.setChannel(json.optString(decrypt_string.decrypt(new int[]{63690, 190, 163, 190, 166, 175}),
                ad.getChannel()));
        ad.setExpireTime(json.optLong(decrypt_string.decrypt(new int[]{46643, 87, 92, 68, 93, 95, 92, 82, 87, 108,
                93, 70, 94}), ad.getExpireTime()));
        ad.setDescription(json.optString(decrypt_string.decrypt(new int[]{7412, 144, 145, 135, 151, 134, 157, 132,
                128, 157, 155, 154}), ad.getDescription()));
        // Unlike the fields around it, the fallback here is the empty string rather than the
        // getter. An absent key therefore always sets extra to "".
        ad.setExtra(json.optString(decrypt_string.decrypt(new int[]{3133, 88, 69, 73}), ""));
        ad.setPageId(json.optString(pageKey, ad.getPageId()));
        ad.setImageLayout(json.optInt(decrypt_string.decrypt(new int[]{37088, 137, 141, 129, 135, 133, 191, 141, 143,
                132, 133}), ad.getImageLayout()));
        ad.setLayoutType(json.optInt(decrypt_string.decrypt(new int[]{45469, 244, 243, 233, 248, 239, 254, 248, 237,
                233, 194, 251, 241, 252, 250}), ad.getLayoutType()));
        ad.setPriority(json.optInt(decrypt_string.decrypt(new int[]{19722, 125, 111, 104, 85, 99, 100, 121, 122, 111,
                105, 126, 101, 120}), ad.getPriority()));
        ad.setButtonText(json.optString(decrypt_string.decrypt(new int[]{59514, 24, 15, 14, 14, 21, 20, 37, 14, 31,
                2, 14}), ad.getButtonText()));
        ad.setClickMode(json.optInt(decrypt_string.decrypt(new int[]{14711, 22, 19, 40, 27, 24, 16, 24}),
                ad.getClickMode()));
        ad.setPreloadType(json.optInt(decrypt_string.decrypt(new int[]{50075, 237, 242, 255, 254, 244, 196, 250, 255,
                250, 235, 239, 250, 239, 242, 244, 245}), ad.getPreloadType()));
        ad.setDownloadPolicy(json.optInt(decrypt_string.decrypt(new int[]{38229, 51, 48, 48, 49, 10, 35, 60, 49, 48,
                58, 10, 58, 37, 48, 59, 33, 44, 37, 48}), ad.getDownloadPolicy()));
        ad.setSceneType(json.optInt(decrypt_string.decrypt(new int[]{57365, 115, 112, 112, 113, 74, 103, 112, 98,
                116, 103, 113, 74, 97, 108, 101, 112}), ad.getSceneType()));
        ad.setScreenMode(json.optInt(decrypt_string.decrypt(new int[]{25373, 114, 111, 116, 120, 115, 105, 124, 105,
                116, 114, 115}), ad.getScreenMode()));
        // The double is narrowed to float, so a value such as 0.1 is stored as the nearest float.
        // An absent key round-trips the getter's float through double and back with no change.
        ad.setShowRatio((float) json.optDouble(decrypt_string.decrypt(new int[]{28787, 18, 0, 3, 22, 16, 7, 44, 1,
                18, 7, 26, 28}), ad.getShowRatio()));
        ad.setMarginRatio((float) json.optDouble(decrypt_string.decrypt(new int[]{28073, 200, 218, 217, 204, 202,
                221, 246, 196, 200, 219, 206, 192, 199}), ad.getMarginRatio()));
        ad.setSlideDistance((float) json.optDouble(decrypt_string.decrypt(new int[]{1997, 174, 162, 191, 163, 168,
                191, 146, 191, 172, 169, 164, 184, 190}), ad.getSlideDistance()));
        ad.setDownloadType(json.optInt(decrypt_string.decrypt(new int[]{15660, 79, 67, 89, 66, 88, 115, 72, 67, 91,
                66}), ad.getDownloadType()));
        // The value is read as a long, and a fractional number is truncated the same way as the
        // load time above.
        ad.setExpireDuration(json.optLong(decrypt_string.decrypt(new int[]{613, 0, 29, 21, 12, 23, 4, 17, 12, 10, 11,
                58, 17, 12, 8, 0}), ad.getExpireDuration()));
        ad.setTemplateCode(json.optString(decrypt_string.decrypt(new int[]{10431, 224, 220, 215, 214, 211, 219, 224,
                210, 218, 203, 222, 204}), ad.getTemplateCode()));
        ad.setPageMarker(json.optString(decrypt_string.decrypt(new int[]{39992, 75, 74, 91, 103, 74, 93, 73, 103, 81,
                92}), ad.getPageMarker()));
        ad.setGestureType(json.optInt(decrypt_string.decrypt(new int[]{8321, 241, 237, 224, 248, 228, 243, 222, 245,
                248, 241, 228}), ad.getGestureType()));
        ad.setDisplayPosition(json.optInt(decrypt_string.decrypt(new int[]{14184, 30, 1, 12, 13, 7, 55, 13, 6, 11, 7,
                12, 13, 55, 28, 17, 24, 13}), ad.getDisplayPosition()));
        ad.setButtonStyle(json.optInt(decrypt_string.decrypt(new int[]{2281, 143, 140, 140, 141, 182, 159, 128, 141,
                140, 134, 182, 143, 128, 135, 128, 154, 129, 182, 157, 144, 153, 140}), ad.getButtonStyle()));
        ad.setLiveMode(json.optInt(decrypt_string.decrypt(new int[]{26904, 113, 126, 71, 122, 119, 108, 112, 71, 119,
                104, 125, 118}), ad.getLiveMode()));
        ad.setVideoMode(json.optInt(decrypt_string.decrypt(new int[]{9917, 212, 219, 226, 217, 210, 200, 223, 209,
                216, 226, 217, 216, 216, 205, 209, 212, 211, 214}), ad.getVideoMode()));
        ad.setLandingType(json.optInt(decrypt_string.decrypt(new int[]{42593, 13, 0, 15, 5, 8, 15, 6, 62, 17, 0, 6,
                4, 62, 21, 24, 17, 4}), ad.getLandingType()));
        ad.setLandingPageEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{21873, 24, 2, 53, 24, 3, 20, 18, 5,
                53, 30, 6, 31, 29, 30, 16, 21}), ad.isLandingPageEnabled()));
        // The same key name is read again inside the template object as a string. At the top level
        // it must be an object, or templateExtra is set to null.
        ad.setTemplateExtra(json.optJSONObject(templateExtraKey));
        ad.setSkipTime(json.optInt(decrypt_string.decrypt(new int[]{42309, 53, 36, 34, 32, 26, 55, 32, 43, 33, 32,
                55, 26, 49, 60, 53, 32}), ad.getSkipTime()));
        ad.setDisplayType(json.optInt(decrypt_string.decrypt(new int[]{27623, 151, 149, 136, 138, 136, 147, 142, 136,
                137, 184, 147, 158, 151, 130}), ad.getDisplayType()));
        ad.setCreativeId(json.optString(decrypt_string.decrypt(new int[]{55468, 194, 205, 216, 197, 218, 201, 243,
                192, 220, 243, 200, 205, 216, 205}), ad.getCreativeId()));
        ad.setStatus(json.optInt(decrypt_string.decrypt(new int[]{51394, 172, 163, 182, 171, 180, 167, 157, 174, 178,
                157, 182, 178, 174, 157, 171, 166}), ad.getStatus()));
        ad.setTargetUrl(json.optString(decrypt_string.decrypt(new int[]{1183, 241, 254, 235, 246, 233, 250, 192, 243,
                239, 192, 234, 248, 250, 241, 192, 234, 237, 243}), ad.getTargetUrl()));
        ad.setVideoId(json.optString(decrypt_string.decrypt(new int[]{54159, 225, 238, 251, 230, 249, 234, 208, 227,
                255, 208, 250, 232, 234, 225, 208, 226, 235, 186}), ad.getVideoId()));
        // downloadUrlKey is reused for AppInfo. The top-level download URL and the app object's
        // download URL are stored separately.
        ad.setDownloadUrl(json.optString(downloadUrlKey, ad.getDownloadUrl()));
        ad.setIncludeRawData(json.optBoolean(decrypt_string.decrypt(new int[]{38066, 220, 211, 198, 219, 196, 215,
                237, 222, 194, 237, 219, 193, 237, 194, 192, 215, 222, 221, 211, 214}), ad.isIncludeRawData()));
        ad.setRawData(json.optJSONObject(decrypt_string.decrypt(new int[]{47036, 210, 221, 200, 213, 202, 217, 227,
                208, 204, 227, 223, 211, 210, 200, 217, 210, 200})));
        ad.setFallbackUrl(json.optString(decrypt_string.decrypt(new int[]{43843, 46, 34, 49, 40, 38, 55, 28, 54, 49,
                47}), ad.getFallbackUrl()));
        ad.setSkipEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{6189, 78, 65, 66, 94, 72, 114, 66, 67,
                114, 73, 68, 94, 65, 68, 70, 72}), ad.isSkipEnabled()));
        ad.setCustomData(json.optJSONObject(decrypt_string.decrypt(new int[]{16290, 199, 195, 209, 219, 253, 210,
                206, 253, 207, 195, 214, 199, 208, 203, 195, 206})));
        ad.setAdStyle(json.optInt(decrypt_string.decrypt(new int[]{15140, 69, 84, 84, 123, 73, 69, 74, 69, 67, 65,
                123, 80, 93, 84, 65}), ad.getAdStyle()));
        ad.setCoverUrl(json.optString(decrypt_string.decrypt(new int[]{9175, 182, 162, 180, 163, 190, 184, 185, 136,
                167, 165, 190, 180, 178}), ad.getCoverUrl()));
        ad.setSource(json.optString(decrypt_string.decrypt(new int[]{43889, 1, 3, 24, 18, 20}), ad.getSource()));
        ad.setMarketUrl(json.optString(decrypt_string.decrypt(new int[]{57450, 11, 14, 53, 3, 4, 12, 5}),
                ad.getMarketUrl()));
        ad.setKeywords(json.optString(decrypt_string.decrypt(new int[]{16261, 228, 225, 253, 218, 235, 228, 232,
                224}), ad.getKeywords()));
        ad.setActionType(json.optInt(decrypt_string.decrypt(new int[]{12543, 145, 144, 160, 155, 154, 153, 158, 138,
                147, 139, 160, 139, 139, 155, 140, 143, 160, 143, 141, 150, 156, 154}), ad.getActionType()));
        ad.setClickLimit(json.optInt(decrypt_string.decrypt(new int[]{16641, 100, 111, 101, 98, 96, 115, 101, 94, 98,
                109, 110, 114, 100, 94, 117, 104, 108, 100}), ad.getClickLimit()));
        ad.setVolumePercent(json.optInt(decrypt_string.decrypt(new int[]{22755, 147, 145, 140, 147, 140, 145, 151,
                138, 140, 141, 188, 148, 130, 151, 128, 139, 138, 141, 132}), ad.getVolumePercent()));
        ad.setLoadLevel(json.optInt(decrypt_string.decrypt(new int[]{34821, 115, 108, 97, 96, 106, 90, 118, 110, 108,
                117, 90, 119, 96, 118, 112, 105, 113}), ad.getLoadLevel()));
        ad.setTextSize(json.optInt(decrypt_string.decrypt(new int[]{34558, 141, 150, 159, 149, 155, 161, 136, 159,
                146, 139, 155}), ad.getTextSize()));
        ad.setFallbackType(json.optInt(decrypt_string.decrypt(new int[]{49526, 18, 19, 19, 6, 41, 5, 30, 23, 29, 19,
                41, 0, 23, 26, 3, 19}), ad.getFallbackType()));
        ad.setShowDuration(json.optInt(decrypt_string.decrypt(new int[]{46780, 206, 211, 200, 221, 200, 213, 211,
                210, 227, 221, 210, 219, 208, 217}), ad.getShowDuration()));
        ad.setCountdownTime(json.optInt(decrypt_string.decrypt(new int[]{3327, 156, 158, 147, 156, 138, 147, 158,
                139, 150, 144, 145, 160, 146, 154, 139, 151, 144, 155}), ad.getCountdownTime()));
        ad.setMaterialType(json.optInt(decrypt_string.decrypt(new int[]{39654, 133, 135, 138, 133, 147, 138, 135,
                146, 143, 137, 136, 185, 139, 131, 146, 142, 137, 130, 185, 146, 145, 143, 149, 146}), ad.getMaterialType()));
        ad.setClickDelay(json.optInt(decrypt_string.decrypt(new int[]{20144, 195, 216, 223, 199, 239, 192, 223, 220,
                220, 239, 196, 217, 221, 213}), ad.getClickDelay()));
        ad.setImageMode(json.optInt(decrypt_string.decrypt(new int[]{63011, 71, 90, 77, 66, 78, 74, 64, 124, 73, 76,
                74, 77, 124, 87, 90, 83, 70}), ad.getImageMode()));
        ad.setAutoClose(json.optInt(decrypt_string.decrypt(new int[]{63831, 52, 59, 62, 52, 60, 8, 36, 50, 57, 51, 8,
                35, 46, 39, 50}), ad.getAutoClose()));
        ad.setCacheKey(json.optString(decrypt_string.decrypt(new int[]{33012, 151, 149, 151, 156, 145, 171, 145, 140,
                128}), ad.getCacheKey()));
        ad.setMaxCacheTime(json.optLong(decrypt_string.decrypt(new int[]{1020, 159, 157, 159, 148, 153, 163, 136,
                149, 145, 153}), ad.getMaxCacheTime()));
        // This is the same key already read into pageId, so requestId ends up with that same
        // string whenever the key is present.
        ad.setRequestId(json.optString(pageKey, ad.getRequestId()));
        ad.setShown(json.optBoolean(decrypt_string.decrypt(new int[]{46603, 98, 120, 84, 104, 106, 104, 99, 110}),
                ad.isShown()));
        ad.setLogExtra(json.optString(decrypt_string.decrypt(new int[]{21428, 216, 219, 211, 235, 209, 204, 192}),
                ad.getLogExtra()));
        ad.setMediaKey(json.optString(decrypt_string.decrypt(new int[]{63789, 64, 76, 89, 72, 95, 68, 76, 65, 114,
                70, 72, 84}), ad.getMediaKey()));
        ad.setMaterialReady(json.optBoolean(decrypt_string.decrypt(new int[]{35205, 235, 224, 224, 225, 218, 226,
                224, 241, 218, 232, 228, 241, 224, 247, 236, 228, 233, 246}), ad.isMaterialReady()));
        ad.setServerTime(json.optLong(decrypt_string.decrypt(new int[]{10897, 226, 206, 226, 244, 255, 245, 206, 229,
                226}), ad.getServerTime()));
        ad.setAdLabel(json.optString(decrypt_string.decrypt(new int[]{42719, 179, 182, 169, 186, 128, 173, 176, 176,
                178, 128, 182, 187}), ad.getAdLabel()));
        ad.setRetryCount(json.optInt(decrypt_string.decrypt(new int[]{30550, 55, 50, 9, 34, 47, 38, 51}),
                ad.getRetryCount()));
        ad.setIntervalTime(json.optInt(decrypt_string.decrypt(new int[]{12516, 136, 141, 146, 129, 187, 141, 138,
                144, 129, 150, 133, 135, 144, 141, 139, 138, 187, 144, 157, 148, 129}), ad.getIntervalTime()));
        ad.setSummary(json.optString(decrypt_string.decrypt(new int[]{4955, 62, 56, 4, 40, 56, 51, 62, 54, 58}),
                ad.getSummary()));
        ad.setTagId(json.optString(decrypt_string.decrypt(new int[]{52601, 28, 26, 22, 20, 38, 21, 16, 15, 28, 38, 9,
                24, 11, 24, 20, 10}), ad.getTagId()));
        ad.setReused(json.optBoolean(decrypt_string.decrypt(new int[]{22181, 203, 202, 209, 250, 211, 196, 201, 204,
                193, 250, 193, 202, 210, 203, 201, 202, 196, 193, 250, 208, 215, 201}), ad.isReused()));
        ad.setExtraParams(json.optString(decrypt_string.decrypt(new int[]{64882, 22, 11, 28, 19, 31, 27, 17, 45, 17,
                29, 28, 20, 27, 21, 1}), ad.getExtraParams()));
        ad.setRewardAmount(json.optInt(decrypt_string.decrypt(new int[]{53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42,
                61, 54, 1, 42, 55, 51, 55, 48, 57}), ad.getRewardAmount()));
        ad.setMediaExt(json.optJSONObject(decrypt_string.decrypt(new int[]{41835, 31, 28, 2, 24, 31, 52, 8, 4, 5, 13,
                2, 12})));
        ad.setAdConfigJson(json.optJSONObject(decrypt_string.decrypt(new int[]{41433, 170, 177, 184, 178, 188, 134,
                176, 183, 173, 188, 171, 184, 186, 173, 134, 186, 182, 183, 191})));
        ad.setTrackingExtra(json.optJSONObject(decrypt_string.decrypt(new int[]{60935, 115, 112, 110, 116, 115, 88,
                110, 105, 115, 98, 117, 102, 100, 115, 88, 100, 104, 105, 97})));
        // The whole block is skipped when the object is missing, and the button and title
        // positions then keep their AdData defaults.
        JSONObject position = json.optJSONObject(decrypt_string.decrypt(new int[]{42162, 193, 215, 198, 237, 209, 222,
                219, 209, 217, 237, 198, 203, 194, 215}));
        if (position != null) {
            // The single-argument optDouble returns NaN, not 0, when the key is absent or not
            // numeric. A position object that lacks one entry therefore stores NaN for it.
            ad.setButtonPosition(position.optDouble(decrypt_string.decrypt(new int[]{20538, 89, 78, 91})));
            ad.setTitlePosition(position.optDouble(decrypt_string.decrypt(new int[]{37704, 39, 60, 32, 45, 58})));
        }
        // The icon goes through the same parseImage helper as list images, but it gets no size and
        // no image key. Only its URL, width and height are filled.
        JSONObject icon = json.optJSONObject(decrypt_string.decrypt(new int[]{27828, 221, 215, 219, 218}));
        if (icon != null) {
            ad.setIcon(parseImage(icon, urlKey, widthKey, heightKey));
        }
        ad.setSessionParams(json.optJSONObject(decrypt_string.decrypt(new int[]{57032, 187, 173, 187, 187, 161, 167,
                166, 151, 184, 169, 186, 169, 165, 187})));
        // The click area is built only when its object exists. Each optBoolean below returns false
        // for an absent key, so an empty object produces a ClickAreaConfig with all six areas
        // false.
        JSONObject clickAreaJson = json.optJSONObject(decrypt_string.decrypt(new int[]{52071, 4, 11, 14, 4, 12, 56, 6,
                21, 2, 6}));
        if (clickAreaJson != null) {
            // The fields are assigned directly instead of through setters, and the finished config
            // is attached only after all six have been read.
            ClickAreaConfig clickArea = new ClickAreaConfig();
            clickArea.buttonArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{64729, 186, 181, 176,
                    186, 178, 134, 172, 169, 169, 188, 171, 134, 186, 182, 183, 173, 188, 183, 173, 134, 184, 171,
                    188, 184}));
            clickArea.imageArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{42371, 224, 239, 234, 224,
                    232, 220, 246, 243, 243, 230, 241, 220, 237, 236, 237, 220, 224, 236, 237, 247, 230, 237, 247,
                    220, 226, 241, 230, 226}));
            clickArea.titleArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{58859, 136, 135, 130, 136,
                    128, 180, 135, 132, 156, 142, 153, 180, 136, 132, 133, 159, 142, 133, 159, 180, 138, 153, 142,
                    138}));
            clickArea.descArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{40860, 255, 240, 245, 255,
                    247, 195, 240, 243, 235, 249, 238, 195, 242, 243, 242, 195, 255, 243, 242, 232, 249, 242, 232,
                    195, 253, 238, 249, 253}));
            clickArea.iconArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{2835, 112, 127, 122, 112,
                    120, 76, 113, 102, 103, 103, 124, 125, 76, 114, 97, 118, 114}));
            clickArea.videoArea = clickAreaJson.optBoolean(decrypt_string.decrypt(new int[]{23994, 217, 214, 211, 217,
                    209, 229, 204, 211, 222, 223, 213, 229, 219, 200, 223, 219}));
            ad.setClickArea(clickArea);
        }
        // The slot object is serialized back to text with toString and handed to
        // AdInfoConverter.fromJson as a string. What that converter does with malformed input is
        // decided there, not here.
        JSONObject slot = json.optJSONObject(decrypt_string.decrypt(new int[]{36528, 209, 212, 195, 220, 223, 196}));
        if (slot != null) {
            ad.setAdModel(AdInfoConverter.fromJson(slot.toString()));
        }
        // Images are appended in array order, so index 0 of the JSON array is added first. A
        // missing or non-array value leaves the image list untouched.
        JSONArray images = json.optJSONArray(decrypt_string.decrypt(new int[]{56626, 91, 95, 83, 85, 87}));
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object, for example a
                // bare URL string. That makes parse return null for the whole ad rather than
                // skipping the entry.
                JSONObject imageJson = images.getJSONObject(i);
                ImageInfo image = parseImage(imageJson, urlKey, widthKey, heightKey);
                // A missing size becomes 0 through the explicit fallback, and a missing image key
                // becomes null. Both are read only for list images and never for the icon.
                image.setSize(imageJson.optDouble(decrypt_string.decrypt(new int[]{55141, 12, 8, 4, 2, 0, 58, 21, 23,
                        0, 19, 12, 0, 18}), 0));
                image.setImageKey(imageJson.optString(decrypt_string.decrypt(new int[]{57920, 41, 45, 33, 39, 37, 31,
                        43, 37, 57}), null));
                ad.addImage(image);
            }
        }
        // Show URLs and click URLs go straight into the lists the getters return. A missing array
        // leaves each list as it was, and an entry that cannot be read as a string fails the whole
        // parse.
        addStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{16637, 142, 149, 146, 138, 162, 136, 143,
                145})), ad.getShowUrls());
        addStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{49819, 248, 247, 242, 248, 240, 196, 238, 233,
                247})), ad.getClickUrls());
        // AppInfo is built only when the app object exists. String fields fall back to null and
        // score to 0. Comment count and size use the no-fallback readers and so default to 0.
        JSONObject appJson = json.optJSONObject(decrypt_string.decrypt(new int[]{15475, 18, 3, 3}));
        if (appJson != null) {
            AppInfo appInfo = new AppInfo();
            // appNameKey and scoreKey are read again from the app detail object further down,
            // where they are stored on a different holder.
            appInfo.setAppName(appJson.optString(appNameKey, null));
            appInfo.setPackageName(appJson.optString(packageKey, null));
            appInfo.setDownloadUrl(appJson.optString(downloadUrlKey, null));
            appInfo.setScore(appJson.optDouble(scoreKey, 0));
            appInfo.setCommentCount(appJson.optInt(decrypt_string.decrypt(new int[]{27979, 40, 36, 38, 38, 46, 37, 63,
                    20, 37, 62, 38})));
            appInfo.setAppSize(appJson.optLong(decrypt_string.decrypt(new int[]{53564, 77, 73, 85, 95, 87, 99, 93, 76,
                    76, 99, 73, 78, 80})));
            appInfo.setCategory(appJson.optString(decrypt_string.decrypt(new int[]{21597, 60, 45, 45, 2, 46, 52, 39,
                    56}), null));
            // A missing permission list leaves null rather than an empty string.
            appInfo.setPermissionList(appJson.optString("permission_list", null));
            ad.setAppInfo(appInfo);
        }
        // ComplianceInfo is created whenever the key exists, whatever kind of value it holds.
        // optString turns a nested object or a number into its text instead of skipping it.
        String complianceKey = decrypt_string.decrypt(new int[]{59586, 166, 173, 181, 172, 174, 173, 163, 166, 157,
                177, 166, 169, 157, 161, 173, 172, 164});
        if (json.has(complianceKey)) {
            ComplianceInfo complianceInfo = new ComplianceInfo();
            complianceInfo.setContent(json.optString(complianceKey, null));
            ad.setComplianceInfo(complianceInfo);
        }
        // Each holder from here through LiveInfo follows one rule. It is constructed only when its
        // class's KEY maps to a JSON object, and the class's own constructor reads the inner keys.
        // A KEY holding a string or an array is skipped without error, leaving that holder unset.
        JSONObject splashConfigJson = json.optJSONObject(SplashConfig.KEY);
        if (splashConfigJson != null) {
            ad.setSplashConfig(new SplashConfig(splashConfigJson));
        }
        JSONObject brandInfoJson = json.optJSONObject(BrandInfo.KEY);
        if (brandInfoJson != null) {
            ad.setBrandInfo(new BrandInfo(brandInfoJson));
        }
        JSONObject commentInfoJson = json.optJSONObject(CommentInfo.KEY);
        if (commentInfoJson != null) {
            ad.setCommentInfo(new CommentInfo(commentInfoJson));
        }
        JSONObject downloadConfigJson = json.optJSONObject(DownloadConfig.KEY);
        if (downloadConfigJson != null) {
            ad.setDownloadConfig(new DownloadConfig(downloadConfigJson));
        }
        JSONObject countdownInfoJson = json.optJSONObject(CountdownInfo.KEY);
        if (countdownInfoJson != null) {
            ad.setCountdownInfo(new CountdownInfo(countdownInfoJson));
        }
        JSONObject interactionInfoJson = json.optJSONObject(InteractionInfo.KEY);
        if (interactionInfoJson != null) {
            ad.setInteractionInfo(new InteractionInfo(interactionInfoJson));
        }
        JSONObject slideInfoJson = json.optJSONObject(SlideInfo.KEY);
        if (slideInfoJson != null) {
            ad.setSlideInfo(new SlideInfo(slideInfoJson));
        }
        JSONObject gameInfoJson = json.optJSONObject(GameInfo.KEY);
        if (gameInfoJson != null) {
            ad.setGameInfo(new GameInfo(gameInfoJson));
        }
        JSONObject playableInfoJson = json.optJSONObject(PlayableInfo.KEY);
        if (playableInfoJson != null) {
            ad.setPlayableInfo(new PlayableInfo(playableInfoJson));
        }
        JSONObject reserveInfoJson = json.optJSONObject(ReserveInfo.KEY);
        if (reserveInfoJson != null) {
            ad.setReserveInfo(new ReserveInfo(reserveInfoJson));
        }
        JSONObject mediaExtraJson = json.optJSONObject(MediaExtra.KEY);
        if (mediaExtraJson != null) {
            ad.setMediaExtra(new MediaExtra(mediaExtraJson));
        }
        JSONObject videoInfoJson = json.optJSONObject(VideoInfo.KEY);
        if (videoInfoJson != null) {
            ad.setVideoInfo(new VideoInfo(videoInfoJson));
        }
        JSONObject previewInfoJson = json.optJSONObject(PreviewInfo.KEY);
        if (previewInfoJson != null) {
            ad.setPreviewInfo(new PreviewInfo(previewInfoJson));
        }
        JSONObject shakeConfigJson = json.optJSONObject(ShakeConfig.KEY);
        if (shakeConfigJson != null) {
            ad.setShakeConfig(new ShakeConfig(shakeConfigJson));
        }
        JSONObject shopInfoJson = json.optJSONObject(ShopInfo.KEY);
        if (shopInfoJson != null) {
            ad.setShopInfo(new ShopInfo(shopInfoJson));
        }
        JSONObject lotteryInfoJson = json.optJSONObject(LotteryInfo.KEY);
        if (lotteryInfoJson != null) {
            ad.setLotteryInfo(new LotteryInfo(lotteryInfoJson));
        }
        JSONObject liveInfoJson = json.optJSONObject(LiveInfo.KEY);
        if (liveInfoJson != null) {
            ad.setLiveInfo(new LiveInfo(liveInfoJson));
        }
        // Integer style fields below default to 0 and string fields to null when their keys are
        // absent. The rating score is the one exception.
        JSONObject styleJson = json.optJSONObject(decrypt_string.decrypt(new int[]{40288, 19, 16, 12, 1, 19, 8, 63, 3,
                15, 14, 20, 18, 15, 12}));
        if (styleJson != null) {
            StyleConfig style = new StyleConfig();
            style.setType(styleJson.optInt(decrypt_string.decrypt(new int[]{54637, 30, 29, 1, 12, 30, 5, 50, 14, 1, 4,
                    14, 6, 12, 31, 8, 12})));
            style.setBackgroundColor(styleJson.optString(decrypt_string.decrypt(new int[]{5098, 153, 154, 134, 139,
                    153, 130, 181, 137, 134, 131, 137, 129, 158, 143, 146, 158}), null));
            style.setCornerRadius(styleJson.optInt(decrypt_string.decrypt(new int[]{15447, 54, 37, 50, 54, 8, 63, 50,
                    62, 48, 63, 35})));
            style.setButtonWidth(styleJson.optInt(decrypt_string.decrypt(new int[]{56923, 58, 41, 62, 58, 4, 44, 50,
                    63, 47, 51})));
            style.setBottomMargin(styleJson.optInt(decrypt_string.decrypt(new int[]{39099, 218, 201, 222, 218, 228,
                    217, 215, 218, 213, 208, 228, 211, 222, 210, 220, 211, 207})));
            style.setButtonHeight(styleJson.optInt(decrypt_string.decrypt(new int[]{6005, 29, 20, 25, 19, 42, 23, 25,
                    20, 27, 30, 42, 29, 16, 28, 18, 29, 1})));
            style.setIconPosition(styleJson.optInt(decrypt_string.decrypt(new int[]{48440, 75, 72, 84, 89, 75, 80,
                    103, 75, 76, 65, 84, 93, 103, 81, 92})));
            style.setButtonColor(styleJson.optString(decrypt_string.decrypt(new int[]{65313, 67, 85, 79, 126, 67, 64,
                    66, 74, 70, 83, 78, 84, 79, 69, 126, 69, 68, 82, 85, 126, 66, 78, 77, 78, 83}), null));
            style.setText(styleJson.optString(decrypt_string.decrypt(new int[]{7898, 174, 181, 170, 133, 169, 170,
                    182, 187, 169, 178, 133, 185, 182, 179, 185, 177, 174, 191, 162, 174}), null));
            style.setAnimationDelay(styleJson.optInt(decrypt_string.decrypt(new int[]{24164, 23, 20, 8, 5, 23, 12, 59,
                    8, 11, 5, 0, 59, 16, 13, 9, 1, 59, 11, 20, 16, 13, 9, 13, 30, 5, 16, 13, 11, 10})));
            // An absent rating defaults to 5, not 0, so a style object without a score still
            // reports 5. A present value such as 4.5 is narrowed to 4.5f.
            style.setRatingScore((float) styleJson.optDouble(decrypt_string.decrypt(new int[]{45414, 21, 10, 15, 2,
                    15, 8, 1, 57, 2, 15, 21, 18, 7, 8, 5, 3}), 5));
            JSONObject titleStyle = styleJson.optJSONObject(decrypt_string.decrypt(new int[]{3798, 162, 179, 174, 162,
                    137, 181, 185, 184, 176, 191, 177}));
            // Nested text styles and the animation config are set to null explicitly when absent.
            // An existing value on a reused StyleConfig would therefore be cleared, not kept.
            style.setTitleStyle(titleStyle == null ? null : new StyleConfig.TextStyle(titleStyle));
            JSONObject descStyle = styleJson.optJSONObject(decrypt_string.decrypt(new int[]{19977, 125, 102, 121, 86,
                    125, 108, 113, 125, 86, 106, 102, 103, 111, 96, 110}));
            style.setDescStyle(descStyle == null ? null : new StyleConfig.TextStyle(descStyle));
            JSONObject animation = styleJson.optJSONObject(decrypt_string.decrypt(new int[]{55263, 172, 179, 182, 187,
                    186, 128, 190, 173, 186, 190}));
            // The StyleConfig is attached only after every nested part has been read, so a style
            // block that throws leaves no partial style on the ad.
            style.setAnimationConfig(animation == null ? null : new StyleConfig.AnimationConfig(animation));
            ad.setStyleConfig(style);
        }
        // clickTriggerKey is read both here and in the card config block. The two trigger modes
        // come from different nested objects and do not affect each other.
        JSONObject clickJson = json.optJSONObject(decrypt_string.decrypt(new int[]{47533, 222, 198, 196, 221, 242,
                206, 194, 195, 217, 223, 194, 193}));
        if (clickJson != null) {
            ClickConfig click = new ClickConfig();
            // A missing trigger mode becomes 0, as do the area size, sensitivity and type read
            // below.
            click.setTriggerMode(clickJson.optInt(clickTriggerKey));
            click.setAreaSize(clickJson.optInt(decrypt_string.decrypt(new int[]{9907, 223, 214, 213, 199, 236, 220,
                    193, 236, 193, 218, 212, 219, 199, 236, 222, 210, 193, 212, 218, 221})));
            click.setSensitivity(clickJson.optInt(decrypt_string.decrypt(new int[]{17318, 210, 201, 214, 249, 201,
                    212, 249, 196, 201, 210, 210, 201, 203, 249, 203, 199, 212, 193, 207, 200})));
            click.setType(clickJson.optInt(decrypt_string.decrypt(new int[]{52701, 174, 182, 180, 173, 130, 174, 169,
                    164, 177, 184})));
            ad.setClickConfig(click);
        }
        // SizeConfig is filled only from its own nested object. Offset, width and height each
        // default to 0 when absent.
        JSONObject sizeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{30231, 100, 103, 123, 118, 100, 127,
                72, 116, 120, 122, 103, 123, 126, 118, 121, 116, 114, 72, 117, 118, 101}));
        if (sizeJson != null) {
            SizeConfig size = new SizeConfig();
            size.setOffset(sizeJson.optInt(decrypt_string.decrypt(new int[]{32988, 175, 180, 179, 171, 131, 168, 165,
                    172, 185})));
            size.setWidth(sizeJson.optInt(decrypt_string.decrypt(new int[]{36486, 228, 234, 231, 232, 237})));
            size.setHeight(sizeJson.optInt(decrypt_string.decrypt(new int[]{56927, 55, 62, 51, 57, 0, 61, 51, 62, 49,
                    52})));
            ad.setSizeConfig(size);
        }
        // The nested object is copied shallowly into a HashMap. Values stay as the org.json types
        // they were, so a nested object stays a JSONObject and a JSON null stays JSONObject.NULL.
        // HashMap keeps no key order.
        JSONObject mapJson = json.optJSONObject(decrypt_string.decrypt(new int[]{35075, 110, 102, 103, 106, 98, 92,
                102, 123, 119}));
        if (mapJson != null) {
            // An empty nested object still produces an empty map rather than null, so callers can
            // tell an empty object from an absent one.
            Map<String, Object> extraMap = new HashMap<>();
            for (Iterator<String> keys = mapJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // get cannot miss here, because every key comes from the same object's keys()
                // iterator.
                extraMap.put(key, mapJson.get(key));
            }
            ad.setExtraMap(extraMap);
        }
        // idKey, md5Key and urlKey are shared with the render info block. templateExtraKey is the
        // same key name read at the top level, but here it is read as a string, so a nested object
        // becomes its JSON text.
        JSONObject templateJson = json.optJSONObject(decrypt_string.decrypt(new int[]{46428, 40, 44, 48, 3, 53, 50,
                58, 51}));
        if (templateJson != null) {
            AdData.TemplateInfo template = new AdData.TemplateInfo();
            template.setId(templateJson.optString(idKey, null));
            template.setMd5(templateJson.optString(md5Key, null));
            template.setUrl(templateJson.optString(urlKey, null));
            template.setData(templateJson.optString(decrypt_string.decrypt(new int[]{36545, 165, 160, 181, 160}),
                    null));
            template.setDiffData(templateJson.optString(decrypt_string.decrypt(new int[]{44742, 162, 175, 160, 160,
                    153, 162, 167, 178, 167}), null));
            template.setVersion(templateJson.optString(decrypt_string.decrypt(new int[]{13711, 249, 234, 253, 252,
                    230, 224, 225}), null));
            // Every template field uses a null fallback, so a template object without a given key
            // leaves that field null rather than empty.
            template.setExtra(templateJson.optString(templateExtraKey, null));
            template.setType(templateJson.optString(decrypt_string.decrypt(new int[]{1189, 200, 196, 209, 192, 215,
                    204, 196, 201, 250, 209, 220, 213, 192}), null));
            template.setUgenoData(templateJson.optString(decrypt_string.decrypt(new int[]{64318, 75, 89, 91, 80, 97,
                    75, 76, 82}), null));
            template.setUgenoUrl(templateJson.optString(decrypt_string.decrypt(new int[]{35216, 229, 247, 245, 254,
                    207, 253, 244, 165}), null));
            template.setDynamicId(templateJson.optString(decrypt_string.decrypt(new int[]{7526, 3, 8, 1, 15, 8, 3, 57,
                    16, 3, 20, 21, 15, 9, 8}), null));
            template.setBackupData(templateJson.optString(decrypt_string.decrypt(new int[]{4580, 129, 156, 148, 150,
                    129, 151, 151, 187, 131, 129, 151, 144, 145, 150, 129, 187, 148, 150, 141, 139, 150, 141, 144,
                    157}), null));
            ad.setTemplateInfo(template);
        }
        // This second TemplateInfo comes from a separate object with its own key names. It fills
        // only id, md5, url, data, diff data, version and extra, so type, the ugeno fields,
        // dynamic id and backup data stay unset.
        JSONObject secondJson = json.optJSONObject(decrypt_string.decrypt(new int[]{53837, 32, 36, 41, 41, 33, 40, 18,
                57, 61, 33, 18, 36, 35, 43, 34}));
        if (secondJson != null) {
            AdData.TemplateInfo second = new AdData.TemplateInfo();
            second.setId(secondJson.optString(decrypt_string.decrypt(new int[]{32364, 1, 5, 8, 8, 0, 9, 51, 5, 8}),
                    null));
            second.setMd5(secondJson.optString(decrypt_string.decrypt(new int[]{9711, 130, 134, 139, 139, 131, 138,
                    176, 130, 139, 218}), null));
            second.setUrl(secondJson.optString(decrypt_string.decrypt(new int[]{21155, 206, 202, 199, 199, 207, 198,
                    252, 214, 209, 207}), null));
            second.setData(secondJson.optString(decrypt_string.decrypt(new int[]{54710, 219, 223, 210, 210, 218, 211,
                    233, 210, 215, 194, 215}), null));
            second.setDiffData(secondJson.optString(decrypt_string.decrypt(new int[]{14207, 18, 22, 27, 27, 19, 26,
                    32, 27, 22, 25, 25, 32, 27, 30, 11, 30}), null));
            second.setVersion(secondJson.optString(decrypt_string.decrypt(new int[]{27917, 96, 100, 105, 105, 97, 104,
                    82, 123, 104, 127, 126, 100, 98, 99}), null));
            second.setExtra(secondJson.optString(decrypt_string.decrypt(new int[]{30243, 78, 74, 71, 71, 79, 70, 124,
                    71, 90, 77, 66, 78, 74, 64, 124, 64, 81, 70, 66, 87, 74, 85, 70}), null));
            ad.setSecondTemplate(second);
        }
        // ActivityInfo is created on key presence and keeps only the value's text as its id.
        String activityKey = decrypt_string.decrypt(new int[]{36436, 32, 36, 56, 11, 61, 58, 50, 59, 11, 34, 103});
        if (json.has(activityKey)) {
            ActivityInfo activity = new ActivityInfo();
            activity.setId(json.optString(activityKey, null));
            ad.setActivityInfo(activity);
        }
        // The no-fallback optInt gives 0 for an absent key, even where AdData starts with a
        // different value. The same holds for the show interval below and the hide-close flag
        // further down.
        ad.setAutoPlay(json.optInt(decrypt_string.decrypt(new int[]{46074, 147, 156, 165, 150, 138, 143, 155, 165,
                138, 155, 153, 145, 155, 157, 159})));
        ad.setShowInterval(json.optInt(decrypt_string.decrypt(new int[]{58910, 125, 114, 119, 125, 117, 65, 120, 108,
                123, 111})));
        // RenderInfo reuses the id, md5 and url keys of the first template block, and adds a
        // version read under its own key.
        JSONObject renderJson = json.optJSONObject(decrypt_string.decrypt(new int[]{37079, 162, 176, 178, 185, 184}));
        if (renderJson != null) {
            RenderInfo render = new RenderInfo();
            render.setId(renderJson.optString(idKey, null));
            render.setMd5(renderJson.optString(md5Key, null));
            render.setUrl(renderJson.optString(urlKey, null));
            render.setVersion(renderJson.optString(decrypt_string.decrypt(new int[]{24243, 192, 208, 214, 221, 214}),
                    null));
            ad.setRenderInfo(render);
        }
        // TemplateData's extra comes from extraKey, the same key that also decides whether
        // SdkExtra is built at the top level. The options object is null when absent or not an
        // object.
        JSONObject dataJson = json.optJSONObject(decrypt_string.decrypt(new int[]{21345, 5, 24, 13, 8, 21, 4, 62, 8,
                15, 7, 14}));
        if (dataJson != null) {
            TemplateData data = new TemplateData();
            data.setId(dataJson.optString(decrypt_string.decrypt(new int[]{9375, 239, 237, 240, 251, 234, 252, 235,
                    192, 246, 241, 249, 240, 236}), null));
            data.setExtra(dataJson.optString(extraKey, null));
            data.setStyle(dataJson.optString(decrypt_string.decrypt(new int[]{64330, 56, 47, 36, 46, 47, 56, 21, 41,
                    37, 36, 44, 35, 45}), null));
            data.setVersion(dataJson.optString(decrypt_string.decrypt(new int[]{22641, 29, 24, 7, 20, 46, 3, 30, 30,
                    28, 46, 21, 16, 5, 16}), null));
            data.setOptions(dataJson.optJSONObject(decrypt_string.decrypt(new int[]{26230, 19, 21, 41, 27, 23, 26, 26,
                    41, 21, 25, 24, 16})));
            ad.setTemplateData(data);
        }
        // AppDetailInfo reads package, app name and score with the same key strings as AppInfo,
        // but from its own nested object. The two holders are filled independently.
        JSONObject detailJson = json.optJSONObject(decrypt_string.decrypt(new int[]{44701, 252, 237, 237, 194, 240,
                252, 243, 252, 250, 248}));
        if (detailJson != null) {
            AppDetailInfo detail = new AppDetailInfo();
            detail.setDeveloperName(detailJson.optString(decrypt_string.decrypt(new int[]{60687, 107, 106, 121, 106,
                    99, 96, 127, 106, 125, 80, 97, 110, 98, 106}), null));
            detail.setVersionName(detailJson.optString(decrypt_string.decrypt(new int[]{44668, 29, 12, 12, 35, 10, 25,
                    14, 15, 21, 19, 18}), null));
            detail.setPermissions(detailJson.optJSONObject(decrypt_string.decrypt(new int[]{42930, 194, 215, 192, 223,
                    219, 193, 193, 219, 221, 220, 193})));
            detail.setPrivacyUrl(detailJson.optString(decrypt_string.decrypt(new int[]{62352, 224, 226, 249, 230, 241,
                    243, 233, 207, 224, 255, 252, 249, 243, 233, 207, 229, 226, 252}), null));
            detail.setPermissionUrl(detailJson.optString(decrypt_string.decrypt(new int[]{37263, 236, 253, 234, 238,
                    251, 230, 249, 234, 208, 251, 238, 232, 252}), null));
            detail.setRegisterNumber(detailJson.optString(decrypt_string.decrypt(new int[]{19696, 128, 149, 130, 157,
                    153, 131, 131, 153, 159, 158, 131, 175, 133, 130, 156}), null));
            detail.setDescUrl(detailJson.optString(decrypt_string.decrypt(new int[]{15678, 90, 91, 77, 93, 97, 75, 76,
                    82}), null));
            detail.setUpdateTime(detailJson.optString(decrypt_string.decrypt(new int[]{23457, 211, 196, 198, 254, 207,
                    212, 204, 195, 196, 211}), null));
            // packageKey here is the third place the same key is read, this time from the detail
            // object.
            detail.setPackageName(detailJson.optString(packageKey, null));
            detail.setAppName(detailJson.optString(appNameKey, null));
            // A missing score becomes 0 through the explicit fallback, matching the app object
            // above.
            detail.setScore(detailJson.optDouble(scoreKey, 0));
            ad.setAppDetailInfo(detail);
        }
        // This third TemplateInfo fills only url, md5 and id. Its other fields stay unset.
        JSONObject ugenoJson = json.optJSONObject(decrypt_string.decrypt(new int[]{45241, 220, 216, 202, 192, 230,
                221, 213, 230, 221, 208, 216, 213, 214, 222}));
        if (ugenoJson != null) {
            AdData.TemplateInfo ugeno = new AdData.TemplateInfo();
            ugeno.setUrl(ugenoJson.optString(decrypt_string.decrypt(new int[]{17110, 163, 177, 179, 184, 137, 178,
                    191, 183, 186, 185, 177, 137, 163, 164, 186}), null));
            ugeno.setMd5(ugenoJson.optString(decrypt_string.decrypt(new int[]{25341, 136, 154, 152, 147, 162, 153,
                    148, 156, 145, 146, 154, 162, 144, 153, 200}), null));
            ugeno.setId(ugenoJson.optString(decrypt_string.decrypt(new int[]{34615, 83, 94, 86, 91, 88, 80, 104, 68,
                    67, 78, 91, 82}), null));
            ad.setUgenoTemplate(ugeno);
        }
        // Absent means 0 here, not the AdData default, because optInt has no fallback.
        ad.setHideCloseButton(json.optInt(decrypt_string.decrypt(new int[]{32021, 121, 101, 74, 113, 122, 98, 123, 74,
                103, 96, 121, 112})));
        // When the mode object is missing, none of the five mode fields is touched. When it is
        // present, each missing subkey keeps the getter value, since nothing above has set these
        // fields yet.
        JSONObject modeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{27937, 83, 68, 79, 69, 68, 83}));
        if (modeJson != null) {
            // The getter fallbacks make a partial mode object safe. For example, an object with
            // only the cache mode key changes only cache mode.
            ad.setCreativeMode(modeJson.optInt(decrypt_string.decrypt(new int[]{12595, 65, 86, 93, 87, 86, 65, 108,
                    64, 86, 66, 70, 86, 93, 80, 86}), ad.getCreativeMode()));
            ad.setFullScreenMode(modeJson.optInt(decrypt_string.decrypt(new int[]{59562, 220, 203, 198, 195, 206, 245,
                    223, 201, 194, 203, 195, 196}), ad.getFullScreenMode()));
            ad.setCacheMode(modeJson.optInt(decrypt_string.decrypt(new int[]{16804, 198, 197, 199, 207, 209, 212, 251,
                    214, 193, 202, 192, 193, 214, 251, 199, 203, 202, 208, 214, 203, 200}), ad.getCacheMode()));
            ad.setCardHeight(modeJson.optInt(decrypt_string.decrypt(new int[]{1644, 30, 9, 2, 8, 9, 30, 51, 24, 4, 30,
                    9, 13, 8}), ad.getCardHeight()));
            ad.setReplayCount(modeJson.optInt(decrypt_string.decrypt(new int[]{19426, 144, 135, 145, 135, 144, 148,
                    135, 189, 150, 139, 143, 135}), ad.getReplayCount()));
        }
        // RenderSettings is built on key presence alone. A value that is not numeric yields mode 0
        // rather than skipping the holder.
        String renderModeKey = decrypt_string.decrypt(new int[]{47410, 69, 81, 109, 95, 91, 92, 91, 83, 66, 66, 109,
                91, 92, 84, 93});
        if (json.has(renderModeKey)) {
            RenderSettings renderSettings = new RenderSettings();
            // optInt with no fallback means a JSON string such as "2" still becomes 2, through
            // org.json's numeric coercion.
            renderSettings.setMode(json.optInt(renderModeKey));
            ad.setRenderSettings(renderSettings);
        }
        // DeliveryInfo type, start time and end time each default to 0 when absent. The times are
        // read as longs, with fractions truncated.
        JSONObject deliveryJson = json.optJSONObject(decrypt_string.decrypt(new int[]{20312, 59, 52, 49, 59, 51, 7,
                44, 42, 49, 63, 63, 61, 42, 7, 59, 55, 54, 62, 49, 63}));
        if (deliveryJson != null) {
            DeliveryInfo delivery = new DeliveryInfo();
            delivery.setType(deliveryJson.optInt(decrypt_string.decrypt(new int[]{3605, 118, 121, 124, 118, 126, 74,
                    97, 103, 124, 114, 114, 112, 103, 74, 97, 108, 101, 112})));
            delivery.setStartTime(deliveryJson.optLong(decrypt_string.decrypt(new int[]{54431, 236, 247, 254, 244,
                    250, 192, 236, 235, 254, 237, 235, 192, 235, 246, 242, 250})));
            delivery.setEndTime(deliveryJson.optLong(decrypt_string.decrypt(new int[]{4069, 150, 141, 132, 142, 128,
                    186, 128, 139, 129, 186, 145, 140, 136, 128})));
            ad.setDeliveryInfo(delivery);
        }
        // RewardCardConfig integer fields default to 0 and its text fields to null. The whole
        // holder is skipped when the object is missing.
        JSONObject rewardJson = json.optJSONObject(decrypt_string.decrypt(new int[]{43189, 199, 208, 194, 212, 199,
                209, 234, 217, 220, 195, 208, 234, 209, 208, 208, 197, 234, 217, 220, 219, 222, 234, 197, 212, 199,
                212, 216, 198}));
        if (rewardJson != null) {
            RewardCardConfig rewardCard = new RewardCardConfig();
            rewardCard.setStyle(rewardJson.optInt(decrypt_string.decrypt(new int[]{27504, 2, 21, 7, 17, 2, 20, 47, 28,
                    25, 6, 21, 47, 20, 21, 21, 0, 47, 28, 25, 30, 27, 47, 5, 3, 21, 2, 47, 25, 20})));
            rewardCard.setDuration(rewardJson.optInt(decrypt_string.decrypt(new int[]{7955, 97, 118, 100, 114, 97,
                    119, 76, 127, 122, 101, 118, 76, 119, 118, 118, 99, 76, 127, 122, 125, 120, 76, 97, 118, 98, 102,
                    118, 96, 103, 76, 122, 119})));
            rewardCard.setDelay(rewardJson.optInt(decrypt_string.decrypt(new int[]{53225, 155, 140, 158, 136, 155,
                    141, 182, 133, 128, 159, 140, 182, 141, 140, 140, 153, 182, 133, 128, 135, 130, 182, 155, 134,
                    134, 132, 182, 128, 141})));
            rewardCard.setTitle(rewardJson.optString(decrypt_string.decrypt(new int[]{12530, 128, 151, 133, 147, 128,
                    150, 173, 158, 155, 132, 151, 173, 158, 147, 129, 134, 173, 134, 155, 159, 151}), null));
            rewardCard.setDescription(rewardJson.optString(decrypt_string.decrypt(new int[]{33092, 54, 33, 37, 51, 54,
                    32, 27, 40, 45, 50, 33, 27, 55, 44, 43, 54, 48, 27, 48, 43, 49, 39, 44, 27, 52, 37, 54, 37, 41,
                    55}), null));
            rewardCard.setButtonText(rewardJson.optString(decrypt_string.decrypt(new int[]{56674, 16, 7, 3, 21, 16, 6,
                    61, 14, 11, 20, 7, 61, 7, 26, 22, 16, 3, 61, 18, 3, 12, 5, 14, 7, 61, 17, 1, 10, 7, 15, 7, 61, 18,
                    3, 16, 3, 15, 17}), null));
            ad.setRewardCardConfig(rewardCard);
        }
        // CardConfig shares clickTriggerKey with ClickConfig. Its scale defaults to 0 when absent,
        // and its type, height and position default to 0 through the no-fallback optInt.
        JSONObject cardJson = json.optJSONObject(decrypt_string.decrypt(new int[]{37959, 35, 62, 41, 38, 42, 46, 36,
                24, 45, 40, 46, 41, 24, 36, 40, 50, 55, 40, 41, 24, 52, 51, 62, 43, 34}));
        if (cardJson != null) {
            CardConfig card = new CardConfig();
            card.setType(cardJson.optInt(decrypt_string.decrypt(new int[]{41134, 221, 218, 215, 194, 203, 241, 218,
                    215, 222, 203})));
            card.setImageUrl(cardJson.optString(decrypt_string.decrypt(new int[]{41473, 104, 108, 96, 102, 100, 94,
                    116, 115, 109}), null));
            // This trigger mode is read from the card object, not from the click config object,
            // even though the key string is the same.
            card.setTriggerMode(cardJson.optInt(clickTriggerKey));
            card.setHeight(cardJson.optInt(decrypt_string.decrypt(new int[]{12799, 150, 146, 158, 152, 154, 160, 151,
                    154, 150, 152, 151, 139})));
            card.setScale(cardJson.optDouble(decrypt_string.decrypt(new int[]{41722, 147, 151, 155, 157, 159, 165,
                    137, 153, 155, 150, 159, 165, 136, 155, 142, 159}), 0));
            card.setIconUrl(cardJson.optString(decrypt_string.decrypt(new int[]{9798, 47, 43, 39, 33, 35, 25, 33, 47,
                    32, 25, 51, 52, 42}), null));
            card.setPosition(cardJson.optInt(decrypt_string.decrypt(new int[]{53051, 82, 86, 90, 92, 94, 100, 92, 82,
                    93, 100, 90, 72, 75, 94, 88, 79, 100, 73, 90, 79, 82, 84})));
            ad.setCardConfig(card);
        }
        // SdkExtra exists only when the top-level extraKey is present. Its value is stored as
        // text, so an object under that key is kept as its JSON string.
        if (json.has(extraKey)) {
            SdkExtra sdkExtra = new SdkExtra();
            sdkExtra.setExtra(json.optString(extraKey, null));
            ad.setSdkExtra(sdkExtra);
        }
        // AdLandingInfo is built on presence and stores the value as text. A missing key leaves no
        // landing info at all, rather than one holding a null URL.
        String landingKey = decrypt_string.decrypt(new int[]{11486, 178, 183, 168, 187, 129, 183, 176, 184, 177});
        if (json.has(landingKey)) {
            AdLandingInfo landing = new AdLandingInfo();
            landing.setUrl(json.optString(landingKey, null));
            ad.setLandingInfo(landing);
        }
        // Coupon amount and threshold stay strings, so "10.00" keeps its form. The expiry is a
        // long that defaults to 0.
        JSONObject couponJson = json.optJSONObject(decrypt_string.decrypt(new int[]{6744, 63, 42, 55, 45, 40, 7, 49,
                54, 62, 55}));
        if (couponJson != null) {
            CouponInfo coupon = new CouponInfo();
            coupon.setAmount(couponJson.optString(decrypt_string.decrypt(new int[]{33803, 108, 121, 100, 126, 123, 84,
                    98, 111}), null));
            coupon.setThreshold(couponJson.optString(decrypt_string.decrypt(new int[]{62345, 238, 251, 230, 252, 249,
                    214, 253, 232, 238}), null));
            // optLong without a fallback gives 0 for a missing or non-numeric expiry.
            coupon.setExpireTime(couponJson.optLong(decrypt_string.decrypt(new int[]{61101, 206, 204, 223, 201, 242,
                    217, 204, 202})));
            ad.setCouponInfo(coupon);
        }
        // VoteInfo keeps its question as text and its options as a raw JSONArray, which is not
        // parsed here.
        JSONObject voteJson = json.optJSONObject(decrypt_string.decrypt(new int[]{21305, 79, 80, 93, 92, 86, 102, 90,
                86, 87, 95, 80, 94}));
        if (voteJson != null) {
            VoteInfo vote = new VoteInfo();
            vote.setQuestion(voteJson.optString(decrypt_string.decrypt(new int[]{18967, 97, 126, 115, 114, 120, 72,
                    118, 115, 118, 103, 99, 114, 101, 72, 99, 110, 103, 114}), null));
            // A missing or non-array options value passes null to the setter.
            vote.setOptions(voteJson.optJSONArray(decrypt_string.decrypt(new int[]{54646, 0, 31, 18, 19, 25, 41, 27,
                    3, 2, 19, 41, 2, 15, 6, 19})));
            ad.setVoteInfo(vote);
        }
        // An absent reward name is stored as null, not as the AdData default, because the fallback
        // is a literal null.
        ad.setRewardName(json.optString(decrypt_string.decrypt(new int[]{11586, 37, 44, 38, 29, 50, 48, 39, 36, 39,
                54, 33, 42, 29, 33, 35, 33, 42, 39, 29, 41, 39, 59}), null));
        // Only the presence of this single key is checked. The value under it is never read here.
        if (json.has(decrypt_string.decrypt(new int[]{38747, 55, 58, 53, 63, 50, 53, 60, 4, 43, 58, 60, 62, 4, 56, 52,
                53, 61}))) {
            // The whole top-level object is handed over, not a nested one, so AuthorInfo reads
            // whatever keys it needs from the root.
            ad.setAuthorInfo(json);
        }
        // The deep link, under the key the download path reads it with.
        JSONObject urlInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{42899, 247, 246, 246, 227, 204, 255, 250,
                253, 248}));
        // A missing or non-object value leaves no AdUrlInfo on the ad.
        if (urlInfo != null) {
            ad.setReportBridge(new AdUrlInfo(urlInfo));
        }
        // These three calls run last, on the same object, after every explicit read above. Moving
        // them earlier could change which write a shared field keeps. Any JSONException they throw
        // still ends in parse's catch and a null result.
        ad.parseStatsConfig(json);
        ad.parsePlainFields(json);
        ad.parseConfigs(json);
        return ad;
    }

    /**
     * Takes its key strings from the caller, so that the icon and the list images read with the
     * same locals. URL falls back to null, and width and height fall back to 0. The caller must
     * pass a non-null object: the icon path checks for null, and getJSONObject never returns null.
     */
    private static ImageInfo parseImage(JSONObject json, String urlKey, String widthKey, String heightKey) {
        ImageInfo image = new ImageInfo();
        image.setUrl(json.optString(urlKey, null));
        // optInt coerces numeric strings and truncates decimals, so a width of "320" or 320.7 both
        // store 320.
        image.setWidth(json.optInt(widthKey));
        image.setHeight(json.optInt(heightKey));
        return image;
    }

    /**
     * A null array is a no-op, so a missing key leaves the target list unchanged. Otherwise
     * entries are appended in array order after anything already in the list.
     */
    private static void addStrings(JSONArray array, List<String> into) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // getString throws JSONException for an entry it cannot return as a string. That
            // exception ends the whole parse with null rather than skipping the entry.
            into.add(array.getString(i));
        }
    }
}
