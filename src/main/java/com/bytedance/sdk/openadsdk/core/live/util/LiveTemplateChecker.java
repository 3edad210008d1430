/*
 * Two static checks on ad data. isAllowedJsonArray scans a JSON array for items whose field equals
 * any of three restricted values. hasTemplateField tests whether the ad's template options carry a
 * given key.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播广告模板校验工具类。
 */
public class LiveTemplateChecker {

    /**
     * 检查 JSON 数组中各对象的指定字段是否命中三个受限取值之一，命中时返回 false；
     * 字符串为空、未命中或解析失败时返回 true。
     */
    public static boolean isAllowedJsonArray(String str) {
        // A null or empty string counts as allowed.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray array = new JSONArray(str);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws for a non-object item; the catch then ends the scan and
                    // the method returns true.
                    JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        // The null fallback means an item without the field can never equal a
                        // restricted value.
                        String value = item.optString(decrypt_string.decrypt(new int[] {17779, 29, 18, 30, 22}), null);
                        if (TextUtils.equals(value, decrypt_string.decrypt(new int[] {49387, 142, 136, 180, 153, 142, 156, 138, 153, 143, 180, 140, 132, 135, 143})) || TextUtils.equals(value, decrypt_string.decrypt(new int[] {16286, 236, 251, 233, 255, 236, 250, 193, 249, 241, 242, 250})) || TextUtils.equals(value, decrypt_string.decrypt(new int[] {52590, 15, 27, 26, 6, 49, 28, 11, 25, 15, 28, 10, 49, 9, 1, 2, 10}))) {
                            return false;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    /**
     * 校验广告的渲染信息中是否包含指定字段。
     */
    public static boolean hasTemplateField(AdData adData) {
        // adData is dereferenced without a check, so a null argument throws to the caller.
        TemplateData renderInfo = adData.getTemplateData();
        if (renderInfo == null) return false;
        JSONObject data = renderInfo.getOptions();
        if (data == null) return false;
        // opt returns null only for an absent key, so a key stored as JSONObject.NULL still counts
        // as present.
        return data.opt(decrypt_string.decrypt(new int[] {2341, 86, 70, 77, 64, 72, 68, 122, 72, 68, 85})) != null;
    }
}
