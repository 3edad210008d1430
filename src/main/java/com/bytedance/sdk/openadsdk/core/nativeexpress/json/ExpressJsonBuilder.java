/*
 * Builds the JSON payloads that the express rendering path receives for an ad, all derived from
 * one AdData. buildNativeAdJson gathers the creative fields: text, icon, images, end card, video,
 * template data, the meta object from buildAdMeta, and play settings through putVideoInfo.
 * buildSizeInfo and buildTemplateInfo wrap that object with a size block and a template revision
 * and URL. buildExpressInfo instead extends adData.toJson() with session, app, render, size and
 * cached meta data. filterByWhitelist trims a payload to the keys a template lists, and
 * getHeaderMap and getHeaderValue map image URLs to their image keys; every method is static and
 * no state is shared.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDetailConfig;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdUtils;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.video.VideoConfigUtil;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExpressJsonBuilder（JSON构建器）
 *
 * 构建JSON数据的工具类。
 * 包含: buildNativeAdJson, buildExpressInfo, buildTemplateInfo, buildSizeInfo 等。
 */
public class ExpressJsonBuilder {

    /**
     * 构建广告元数据
     */
    private static JSONObject buildAdMeta(AdData adData) {
        // Starts empty so callers always get an object: null data, or data that
        // ClickReporter.isReportable rejects, yields an object with no fields.
        JSONObject jsonObject = new JSONObject();
        if (adData == null) {
            return jsonObject;
        }

        if (ClickReporter.isReportable(adData)) {
            // Every put sits in one try, so a failure part-way is swallowed and leaves only the
            // fields written before it.
            try {
                // Each key is produced at call time by decrypt_string.decrypt from its int array,
                // and the same pattern is used for every key in this class.
                jsonObject.put(decrypt_string.decrypt(new int[]{41667, 175, 170, 181, 166, 156, 176, 171, 172, 180, 156, 183, 170, 174, 166}), AdDetailConfig.getTitle(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{53030, 74, 79, 80, 67, 121, 71, 83, 82, 78, 73, 84, 121, 72, 79, 69, 77, 72, 71, 75, 67}), AdDetailConfig.getWidth(adData));
                // Height is included only when positive, the icon only when set.
                if (AdDetailConfig.getHeight(adData) > 0) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{2986, 198, 195, 220, 207, 245, 203, 223, 222, 194, 197, 216, 245, 204, 197, 198, 198, 197, 221, 207, 216, 245, 201, 197, 223, 196, 222}), AdDetailConfig.getHeight(adData));
                }
                if (!TextUtils.isEmpty(AdDetailConfig.getIcon(adData))) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{36683, 39, 34, 61, 46, 20, 60, 42, 63, 40, 35, 20, 40, 36, 62, 37, 63}), AdDetailConfig.getIcon(adData));
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{41178, 182, 179, 172, 191, 133, 190, 191, 169, 185, 168, 179, 170, 174, 179, 181, 180}), AdDetailConfig.getUrl(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{30953, 133, 128, 159, 140, 182, 143, 140, 140, 141, 182, 156, 155, 133}), AdDetailConfig.getPackageName(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{6732, 32, 37, 58, 41, 19, 47, 35, 58, 41, 62, 19, 37, 33, 45, 43, 41, 19, 57, 62, 32}), AdDetailConfig.getAppKey(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{46574, 130, 135, 152, 139, 177, 143, 152, 143, 154, 143, 156, 177, 155, 156, 130}), AdDetailConfig.getInterval(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{40299, 7, 2, 29, 14, 52, 8, 4, 29, 14, 25, 52, 2, 6, 10, 12, 14, 52, 28, 2, 15, 31, 3}), AdDetailConfig.getDelay(adData));

                jsonObject.put(decrypt_string.decrypt(new int[]{320, 44, 41, 54, 37, 31, 35, 47, 54, 37, 50, 31, 41, 45, 33, 39, 37, 31, 40, 37, 41, 39, 40, 52}), AdDetailConfig.isConfigured(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{19690, 134, 131, 156, 143, 181, 139, 156, 139, 158, 139, 152, 181, 157, 131, 142, 158, 130}), AdDetailConfig.getCount(adData));

                jsonObject.put(decrypt_string.decrypt(new int[]{40317, 17, 20, 11, 24, 34, 28, 11, 28, 9, 28, 15, 34, 21, 24, 20, 26, 21, 9}), AdDetailConfig.getThreshold(adData));

            } catch (Exception e) {

            }
        }

        return jsonObject;
    }

    /**
     * Returns the object in every case; after an exception it holds whatever was put before the
     * failure rather than being replaced by null.
     */
    public static JSONObject buildSizeInfo(float width, float height, boolean isOldDynamic, AdData adData) {
        JSONObject info = new JSONObject();
        try {
            info.put(decrypt_string.decrypt(new int[]{10908, 236, 240, 253, 232, 250, 243, 238, 241}), decrypt_string.decrypt(new int[]{20207, 142, 129, 139, 157, 128, 134, 139}));
            JSONObject properties = new JSONObject();
            properties.put(decrypt_string.decrypt(new int[]{62785, 54, 40, 37, 53, 41}), width);
            properties.put(decrypt_string.decrypt(new int[]{9411, 171, 166, 170, 164, 171, 183}), height);
            // The dynamic flag is written only when true, so a reader must treat its absence as
            // false.
            if (isOldDynamic) {
                properties.put(decrypt_string.decrypt(new int[]{62742, 127, 101, 90, 119, 120, 114, 101, 117, 119, 102, 115}), true);
            }
            info.put(decrypt_string.decrypt(new int[]{46144, 1, 36, 19, 41, 58, 37}), properties);
            // Passing true makes buildNativeAdJson take its template data from the second
            // template; if that call returns null, org.json removes the key, so it is simply
            // absent.
            info.put(decrypt_string.decrypt(new int[]{32273, 114, 99, 116, 112, 101, 120, 103, 116}), buildNativeAdJson(true, adData));
            String fileMd5 = null;
            String url = null;
            String md5 = null;

            // The md5 and URL start from the second template when one exists; otherwise both stay
            // null.
            if (adData.getSecondTemplate() != null) {
                md5 = adData.getSecondTemplate().getMd5();
                url = adData.getSecondTemplate().getUrl();
            }

            // 没有md5时从资源缓存中读取
            if (!TextUtils.isEmpty(md5)) {
                // A non-empty md5 from the template wins; only when it is null or empty is the
                // resource cache asked, by template id, for an entry's revision. For example, md5
                // "" with a cached entry of revision r gives fileMd5 = r.
                fileMd5 = md5;
            } else if (adData != null && adData.getSecondTemplate() != null && com.bytedance.sdk.component.adexpress.cache.ResourceCache.loadResourceNow(adData.getSecondTemplate().getId()) != null) {
                fileMd5 = com.bytedance.sdk.component.adexpress.cache.ResourceCache.loadResourceNow(adData.getSecondTemplate().getId()).getRevision();
            }
            // When no revision was found, fileMd5 is null and org.json drops the key instead of
            // writing a null value; the URL key behaves the same way.
            info.put(decrypt_string.decrypt(new int[]{30200, 140, 157, 149, 136, 148, 153, 140, 157, 167, 168, 148, 141, 159, 145, 150}), fileMd5);
            info.put(decrypt_string.decrypt(new int[]{4789, 209, 220, 211, 211, 234, 193, 208, 216, 197, 217, 212, 193, 208, 234, 229, 217, 192, 210, 220, 219}), url);
        } catch (Exception ignored) {
        }
        return info;
    }

    /**
     * Adds fields onto the object returned by adData.toJson() rather than onto a fresh one.
     */
    public static JSONObject buildExpressInfo(float width, float height, boolean isOldDynamic, AdData adData) {
        // Fields are added to whatever toJson returns, and that same object is returned on every
        // path, including after an exception.
        JSONObject rootJson = adData.toJson();
        try {
            rootJson.put(decrypt_string.decrypt(new int[]{17223, 63, 20, 34, 51, 51, 46, 41, 32}), AdSession.buildSessionInfo(adData, null));
            rootJson.put(decrypt_string.decrypt(new int[]{53243, 131, 186, 159, 178, 149, 157, 148}), buildAppInfo(adData));
            JSONObject renderJson = new JSONObject();
            // fillSessionInfo runs before the renderer-type key is put, so a same-named key
            // written by fillSessionInfo is overwritten by the fixed value.
            AdSession.fillSessionInfo(renderJson);
            renderJson.put(decrypt_string.decrypt(new int[]{24926, 46, 50, 63, 42, 56, 49, 44, 51}), decrypt_string.decrypt(new int[]{43893, 20, 27, 17, 7, 26, 28, 17}));
            rootJson.put(decrypt_string.decrypt(new int[]{40720, 104, 81, 96, 96, 89, 126, 118, 127}), renderJson);
            JSONObject result = new JSONObject();
            // Unlike buildSizeInfo, the width and height go into a size object inside rootJson
            // itself, with the dynamic flag again written only when true.
            result.put(decrypt_string.decrypt(new int[]{42337, 22, 8, 5, 21, 9}), width);
            result.put(decrypt_string.decrypt(new int[]{7227, 83, 94, 82, 92, 83, 79}), height);
            if (isOldDynamic) {
                result.put(decrypt_string.decrypt(new int[]{49408, 105, 115, 76, 97, 110, 100, 115, 99, 97, 112, 101}), true);
            }
            rootJson.put(decrypt_string.decrypt(new int[]{30370, 218, 241, 203, 216, 199}), result);

            // Without an action config the payload is returned without meta data and nothing is
            // logged.
            AdItem item = adData.getActionConfig();
            if (item == null) {
                return rootJson;
            }
            // Meta data is looked up in order: first the action config's label, then the cache
            // manager's content for the item's id and name; the first non-empty value is parsed
            // and stored.
            String cacheAdMeta = item.getLabel();
            if (!TextUtils.isEmpty(cacheAdMeta)) {
                // new JSONObject throws JSONException when the label is not valid JSON; the catch
                // below prints the stack trace and rootJson is returned without the meta key.
                rootJson.put(decrypt_string.decrypt(new int[]{17117, 165, 137, 184, 176, 173, 177, 188, 169, 184}), new JSONObject(cacheAdMeta));
                return rootJson;
            }

            AdCacheManager cacheManager = AdCacheManager.getInstance();
            // The first argument is a fixed decrypted category string, and the item's id and name
            // select the entry within it.
            String videoData = cacheManager.getCachedContent(decrypt_string.decrypt(new int[]{2488, 217, 220}), item.getId(), item.getName());
            if (!TextUtils.isEmpty(videoData)) {
                rootJson.put(decrypt_string.decrypt(new int[]{17117, 165, 137, 184, 176, 173, 177, 188, 169, 184}), new JSONObject(videoData));
                return rootJson;
            }
            // Reached only when both the label and the cached content are empty; an error is
            // logged, and the payload is still returned without meta.
            Logger2.logError(decrypt_string.decrypt(new int[]{26186, 30, 47, 39, 58, 38, 43, 62, 47, 31, 62, 35, 38, 57}), decrypt_string.decrypt(new int[]{5779, 231, 246, 254, 227, 255, 242, 231, 246, 179, 250, 224, 179, 253, 230, 255, 255}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootJson;
    }

    /**
     * Each string field is written only when non-empty, and the interaction type is written only
     * when isModeThreeWithSource holds. A JSONException is printed, and the object filled so far
     * is returned.
     */
    private static JSONObject buildAppInfo(AdData adData) {
        JSONObject appJson = new JSONObject();
        try {
            String adId = adData.getCreativeId();
            if (!TextUtils.isEmpty(adId)) {
                appJson.put(decrypt_string.decrypt(new int[]{35266, 161, 171, 166}), adId);
            }
            String adJson = adData.getLogExtra();
            if (!TextUtils.isEmpty(adJson)) {
                appJson.put(decrypt_string.decrypt(new int[]{23246, 162, 161, 169, 145, 171, 182, 186, 188, 175}), adJson);
            }
            String deviceInfo = AppUtils.getDeviceInfo(adData);
            if (!TextUtils.isEmpty(deviceInfo)) {
                appJson.put(decrypt_string.decrypt(new int[]{3307, 143, 132, 156, 133, 135, 132, 138, 143, 180, 158, 153, 135}), deviceInfo);
            }
            if (AdControlConfig.isModeThreeWithSource(adData)) {
                appJson.put(decrypt_string.decrypt(new int[]{34978, 212, 205, 203, 193, 199, 253, 192, 214, 204, 253, 210, 205, 209, 203, 214, 203, 205, 204}), AdControlConfig.getInteractionType(adData));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return appJson;
    }

    /**
     * Mirrors buildSizeInfo but reads getTemplateInfo, calls buildNativeAdJson with false, uses
     * ResourceCache.loadResource and adds the deeplink URL. Unlike buildSizeInfo, any exception
     * makes it return null rather than a partial object.
     */
    public static JSONObject buildTemplateInfo(float width, float height, boolean isOldDynamic, AdData adData) {
        JSONObject rootJson = null;
        try {
            rootJson = new JSONObject();
            rootJson.put(decrypt_string.decrypt(new int[]{47490, 242, 238, 227, 246, 228, 237, 240, 239}), decrypt_string.decrypt(new int[]{57373, 124, 115, 121, 111, 114, 116, 121}));

            JSONObject sizeJson = new JSONObject();
            sizeJson.put(decrypt_string.decrypt(new int[]{6654, 137, 151, 154, 138, 150}), width);
            sizeJson.put(decrypt_string.decrypt(new int[]{59797, 253, 240, 252, 242, 253, 225}), height);
            if (isOldDynamic) {
                sizeJson.put(decrypt_string.decrypt(new int[]{33082, 83, 73, 118, 91, 84, 94, 73, 89, 91, 74, 95}), true);
            }
            rootJson.put(decrypt_string.decrypt(new int[]{55686, 199, 226, 213, 239, 252, 227}), sizeJson);

            rootJson.put(decrypt_string.decrypt(new int[]{56791, 180, 165, 178, 182, 163, 190, 161, 178}), buildNativeAdJson(false, adData));
            String fileMd5 = null;
            String staticUrl = null;
            // With no template info, fileMd5 and staticUrl stay null and only the cache fallback
            // below can supply a revision.
            if (adData.getTemplateInfo() != null) {
                fileMd5 = adData.getTemplateInfo().getMd5();
                staticUrl = adData.getTemplateInfo().getUrl();
            }

            // 没有md5时从资源缓存中读取
            if (TextUtils.isEmpty(fileMd5)) {
                if (adData != null && adData.getTemplateInfo() != null) {
                    CacheEntry cacheEntry = ResourceCache.loadResource(adData.getTemplateInfo().getId());
                    if (cacheEntry != null) {
                        fileMd5 = cacheEntry.getRevision();
                    } else {
                        fileMd5 = null;
                    }
                } else {
                    fileMd5 = null;
                }
            }
            rootJson.put(decrypt_string.decrypt(new int[]{62069, 1, 16, 24, 5, 25, 20, 1, 16, 42, 37, 25, 0, 18, 28, 27}), fileMd5);
            rootJson.put(decrypt_string.decrypt(new int[]{5382, 98, 111, 96, 96, 89, 114, 99, 107, 118, 106, 103, 114, 99, 89, 86, 106, 115, 97, 111, 104}), staticUrl);
            // The deeplink URL is written even when the template info is null, so this key does
            // not depend on the template branch.
            rootJson.put(decrypt_string.decrypt(new int[]{18267, 63, 34, 53, 58, 54, 50, 56, 4, 56, 52, 53, 61, 50, 60, 40}), adData.getDeeplinkUrl());
        } catch (Exception exception) {
            return null;
        }
        return rootJson;
    }

    /**
     * Returns null, not an empty map, for null data or a null or empty image list. Null entries
     * are skipped, and when two images share a URL the later image key overwrites the earlier one.
     */
    public static Map<String, String> getHeaderMap(AdData adData) {
        if (adData == null) {
            return null;
        }
        List<ImageInfo> materials = adData.getImageList();
        Map<String, String> map = null;
        if (materials != null && materials.size() > 0) {
            map = new HashMap<>();
            for (ImageInfo imageInfo : materials) {
                if (imageInfo == null) {
                    continue;
                }

                map.put(imageInfo.getUrl(), imageInfo.getImageKey());

            }

        }
        return map;

    }

    /**
     * Returns null when either the data or its template info is null, so callers must handle a
     * missing id.
     */
    public static String getTemplateId(AdData adData) {
        if (adData == null) {
            return null;
        }

        if (adData.getTemplateInfo() == null) {
            return null;
        }

        return adData.getTemplateInfo().getId();

    }

    /**
     * Returns source unchanged when the filter is null, when the filter has no non-empty array
     * under whitelistKey, or when an exception occurs. A non-null filter with a null source yields
     * an empty object.
     */
    public static JSONObject filterByWhitelist(JSONObject source, JSONObject templateFilter) {
        // The five kept keys are produced before any null check, so they are built even when the
        // method returns early.
        String fifthKeptKey = decrypt_string.decrypt(new int[]{55855, 87, 123, 74, 66, 95, 67, 78, 91, 74});
        String fourthKeptKey = decrypt_string.decrypt(new int[]{23415, 15, 36, 30, 13, 18});
        String thirdKeptKey = decrypt_string.decrypt(new int[]{65523, 139, 178, 131, 131, 186, 157, 149, 156});
        String secondKeptKey = decrypt_string.decrypt(new int[]{29654, 174, 151, 178, 159, 184, 176, 185});
        String firstKeptKey = decrypt_string.decrypt(new int[]{33899, 19, 56, 14, 31, 31, 2, 5, 12});

        if (templateFilter == null) {
            return source;
        }
        JSONObject jsonObject = new JSONObject();
        if (source == null) {
            return jsonObject;
        }
        String whitelistKey = decrypt_string.decrypt(new int[]{7003, 48, 62, 34, 40});
        try {
            JSONArray jsonArray = templateFilter.optJSONArray(whitelistKey);
            if (jsonArray != null && jsonArray.length() > 0) {
                // Copies only listed keys that exist in source. For example, source {a, b, c} with
                // list [a, x] yields {a} plus the kept keys.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.optString(i);
                    if (source.has(key)) {
                        jsonObject.put(key, source.opt(key));
                    }
                }
                // 这些字段无论白名单如何都保留
                jsonObject.put(firstKeptKey, source.opt(firstKeptKey));
                jsonObject.put(secondKeptKey, source.opt(secondKeptKey));
                jsonObject.put(thirdKeptKey, source.opt(thirdKeptKey));
                jsonObject.put(fourthKeptKey, source.opt(fourthKeptKey));
                jsonObject.put(fifthKeptKey, source.opt(fifthKeptKey));

                return jsonObject;
            }
        } catch (Exception e) {

        }

        return source;
    }

    /**
     * Returns null on any exception. A null adData fails at the first getter, and so does a null
     * entry in the image list, so callers must handle null.
     */
    public static JSONObject buildNativeAdJson(boolean isOldDynamic, AdData adData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{28657, 147, 132, 133, 133, 158, 159, 174, 133, 148, 137, 133}), adData.getAppDesc());
            if (adData.getIcon() != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{53347, 10, 0, 12, 13}), adData.getIcon().getUrl());
            }

            JSONArray materialsArray = new JSONArray();
            // Images keep their list order in the array, each with four fields; with no image list
            // an empty array is still written.
            if (adData.getImageList() != null) {
                for (int i = 0; i < adData.getImageList().size(); i++) {
                    ImageInfo imageInfo = adData.getImageList().get(i);
                    JSONObject imageJson = new JSONObject();
                    imageJson.put(decrypt_string.decrypt(new int[]{59398, 110, 99, 111, 97, 110, 114}), imageInfo.getType());
                    imageJson.put(decrypt_string.decrypt(new int[]{589, 58, 36, 41, 57, 37}), imageInfo.getDesc());
                    imageJson.put(decrypt_string.decrypt(new int[]{20933, 176, 183, 169}), imageInfo.getUrl());
                    imageJson.put(decrypt_string.decrypt(new int[]{65305, 112, 116, 120, 126, 124, 70, 114, 124, 96}), imageInfo.getImageKey());
                    materialsArray.put(imageJson);
                }
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{30255, 70, 66, 78, 72, 74}), materialsArray);
            jsonObject.put(decrypt_string.decrypt(new int[]{35911, 46, 42, 38, 32, 34, 24, 42, 40, 35, 34}), adData.getAdType());
            jsonObject.put(decrypt_string.decrypt(new int[]{25003, 194, 197, 223, 206, 217, 202, 200, 223, 194, 196, 197, 244, 223, 210, 219, 206}), adData.getMaterialType());
            jsonObject.put(decrypt_string.decrypt(new int[]{16011, 226, 248, 212, 232, 228, 230, 251, 231, 226, 234, 229, 232, 238, 212, 255, 238, 230, 251, 231, 234, 255, 238}), isTemplateAd(adData));

            jsonObject.put(decrypt_string.decrypt(new int[]{43602, 38, 59, 38, 62, 55}), adData.getTitle());
            jsonObject.put(decrypt_string.decrypt(new int[]{9719, 147, 146, 132, 148, 133, 158, 135, 131, 158, 152, 153}), adData.getDescription());
            jsonObject.put(decrypt_string.decrypt(new int[]{50947, 112, 108, 118, 113, 96, 102}), adData.getSource());

            // The four end-card fields are all written together, or none of them when there is no
            // end card bean.
            if (adData.getEndCardBean() != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{41312, 3, 15, 13, 13, 5, 14, 20, 63, 14, 21, 13}), adData.getEndCardBean().getUrl());
                jsonObject.put(decrypt_string.decrypt(new int[]{46940, 47, 63, 51, 46, 57}), adData.getEndCardBean().getDuration());
                jsonObject.put(decrypt_string.decrypt(new int[]{20720, 145, 128, 128, 175, 131, 153, 138, 149}), adData.getEndCardBean().getType());
                jsonObject.put(decrypt_string.decrypt(new int[]{41010, 83, 66, 66}), adData.getEndCardBean().getName());
            }

            // getOrCreatePrimary serves only as a presence check; the JSON is built from
            // getModelCopy, so edits to videoJson below do not go through the primary model.
            if (VideoInfoHelper.getOrCreatePrimary(adData) != null) {
                JSONObject videoJson = VideoInfoHelper.getModelCopy(adData).toJson();

                // When the dislike style is 2 and the duration exceeds 60, one field of the video
                // JSON is set to 60. For example, a duration of 75 writes 60, while 45 leaves the
                // JSON unchanged.
                if (adData.getDislikeStyle() == 2 && VideoInfoHelper.getDuration(adData) > 60) {
                    videoJson.put(decrypt_string.decrypt(new int[]{14374, 80, 79, 66, 67, 73, 121, 66, 83, 84, 71, 82, 79, 73, 72}), 60);
                }
                if (VideoConfigUtil.isVideoAd(adData)) {
                    // Dimensions are written only for video ads whose aspect ratio is not matched
                    // and whose array has at least two entries: index 0 goes to the first key and
                    // index 1 to the second.
                    int[] aspectRatio = VideoInfoHelper.getDimensions(adData);
                    if (aspectRatio != null && aspectRatio.length >= 2) {
                        boolean matchAspectRatio = VideoConfigUtil.isAspectRatioMatched(adData);
                        if (!matchAspectRatio) {
                            videoJson.put(decrypt_string.decrypt(new int[]{27177, 74, 70, 95, 76, 91, 118, 94, 64, 77, 93, 65}), aspectRatio[0]);
                            videoJson.put(decrypt_string.decrypt(new int[]{29409, 130, 142, 151, 132, 147, 190, 137, 132, 136, 134, 137, 149}), aspectRatio[1]);
                        }
                    }
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{63836, 42, 53, 56, 57, 51}), videoJson);
            }

            // When preload applies, the wait seconds and a constant 1 are written; otherwise
            // neither key appears.
            if (AdConfig3.shouldPreload(adData)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{43493, 151, 128, 146, 132, 151, 129, 186, 131, 144, 137, 137, 186, 149, 137, 132, 156, 186, 145, 140, 136, 128}), AdConfig3.getWaitSeconds(adData));
                jsonObject.put(decrypt_string.decrypt(new int[]{57090, 112, 103, 117, 99, 112, 102, 93, 100, 119, 110, 110, 93, 118, 107, 111, 103, 93, 118, 123, 114, 103}), 1);
            }

            jsonObject.put(decrypt_string.decrypt(new int[]{62834, 0, 23, 5, 19, 0, 22, 45, 28, 23, 23, 22, 45, 17, 30, 27, 17, 25}), AdConfig3.isCloseOnTap(adData));
            // isOldDynamic chooses which template supplies the template data, the second template
            // when true and the template info when false, under the same key; a null template
            // leaves the key out.
            if (isOldDynamic) {
                if (adData.getSecondTemplate() != null) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{53011, 119, 106, 125, 114, 126, 122, 112, 76, 112, 97, 118, 114, 103, 122, 101, 118}), adData.getSecondTemplate().getData());
                }
            } else if (adData.getTemplateInfo() != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{53011, 119, 106, 125, 114, 126, 122, 112, 76, 112, 97, 118, 114, 103, 122, 101, 118}), adData.getTemplateInfo().getData());
            }

            // buildAdMeta never returns null, so this key is always present, though possibly
            // empty.
            jsonObject.put(decrypt_string.decrypt(new int[]{645, 233, 236, 243, 224, 218, 228, 225}), buildAdMeta(adData));
            // putVideoInfo writes directly into jsonObject, and it runs after the meta key so its
            // fields land in the same top-level object.
            putVideoInfo(adData, jsonObject);
            // The live flag is 2 for live ads and 1 otherwise, so the key is always present.
            boolean isLive = LiveConfig.getInstance().isLiveAd(adData);
            if (isLive) {
                jsonObject.put(decrypt_string.decrypt(new int[]{21878, 26, 31, 0, 19, 41, 31, 24, 2, 19, 4, 23, 21, 2, 31, 25, 24, 41, 2, 15, 6, 19}), 2);
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{21878, 26, 31, 0, 19, 41, 31, 24, 2, 19, 4, 23, 21, 2, 31, 25, 24, 41, 2, 15, 6, 19}), 1);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{41693, 188, 185, 165, 130, 179, 188, 176, 184}), adData.getAdCopy());
            jsonObject.put(decrypt_string.decrypt(new int[]{35336, 107, 105, 102, 87, 123, 96, 103, 127, 87, 97, 102, 124, 109, 122, 105, 107, 124, 97, 126, 109}), adData.isPreloadEnabled());
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Adds play config fields only when the ad style type is 7 and PlayConfig.isEnabled holds;
     * otherwise jsonObject is left untouched.
     */
    private static void putVideoInfo(AdData adData, JSONObject jsonObject) {
        if (AppUtils.getAdStyleType(adData) != 7) {
            return;
        }

        if (!PlayConfig.isEnabled(adData)) {
            return;
        }

        adData.getPlayConfig().toJson(jsonObject);
    }

    /**
     * A template ad is one whose ad mode is 2, and null data counts as not a template ad.
     */
    public static boolean isTemplateAd(AdData adData) {
        if (adData == null) {
            return false;
        }
        return AdUtils.getAdMode(adData) == 2;
    }

    /**
     * Returns the image key of the first non-null image whose URL equals key, unlike getHeaderMap,
     * where a later duplicate wins. TextUtils.equals treats two nulls as equal, so a null key
     * matches the first image with a null URL.
     */
    public static String getHeaderValue(AdData adData, String key) {
        if (adData == null) {
            return null;
        }
        List<ImageInfo> materials = adData.getImageList();
        if (materials != null && materials.size() > 0) {
            for (ImageInfo imageInfo : materials) {
                if (imageInfo == null) {
                    continue;
                }
                if (TextUtils.equals(key, imageInfo.getUrl())) {
                    return imageInfo.getImageKey();
                }
            }
        }
        return null;
    }

}
