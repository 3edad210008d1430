/*
 * Holds an ad's extra page settings read from a nested JSON object, plus static queries on the
 * instance that an AdData exposes through getPageBridge. The constructor sets defaults first and
 * then overrides them from the nested object's fields and its array of item configs. toJson writes
 * the same keys back under the same outer key, so a parse-then-write round trip keeps that shape.
 * Each static query that takes an AdData goes through getExtra, which turns a null AdData or a
 * missing bridge into null. Each query has its own fallback for that null: an empty list, false,
 * null or default text.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdExtraInfo2 {

    /**
     * Mode value, 0 when absent or not a number. Only 1, 2 and 3 pass isRenderable, and of those
     * only 1 and 3 pass isPlayable.
     */
    private int type;
    private String title;
    private String desc;
    private String url;
    /**
     * Never null after construction. getItems returns this same list, so a caller that changes it
     * changes this instance.
     */
    private ArrayList<AdDataConfig> items;
    private String imageUrl;

    public AdExtraInfo2(JSONObject jsonObject) {
        this.type = 0;
        // These defaults stay when the JSON is null or lacks the keys, because the optString calls
        // below fall back to the current value.
        this.title = decrypt_string.decrypt(new int[]{4301, 82240, 92102, 89805, 89831, 103290, 82715});
        this.desc = decrypt_string.decrypt(new int[]{30152, 70460, 77010, 76958, 75641});
        this.items = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }
        JSONObject config = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{7876, 180, 168, 165, 189, 155, 165, 163, 165, 173, 170}));
        if (config != null) {
            this.type = config.optInt(decrypt_string.decrypt(new int[]{21203, 178, 180, 178, 186, 189, 140, 167, 170, 163, 182}), 0);
            this.title = config.optString(decrypt_string.decrypt(new int[]{4967, 2, 9, 19, 21, 6, 9, 4, 2, 56, 23, 21, 2, 1, 14, 31}), this.title);
            this.desc = config.optString(decrypt_string.decrypt(new int[]{4253, 248, 243, 233, 239, 252, 243, 254, 248, 194, 238, 232, 251, 251, 244, 229}), this.desc);
            // These two reads have no fallback, so a missing key leaves an empty string rather
            // than null; isRenderable's TextUtils.isEmpty check treats both cases the same way.
            this.url = config.optString(decrypt_string.decrypt(new int[]{16611, 147, 145, 134, 188, 144, 134, 144, 144, 138, 140, 141, 144}));
            this.imageUrl = config.optString(decrypt_string.decrypt(new int[]{18722, 82, 78, 67, 91, 125, 67, 69, 67, 75, 76, 125, 80, 75, 86}));
            JSONArray array = config.optJSONArray(decrypt_string.decrypt(new int[]{27556, 197, 195, 197, 205, 202, 251, 192, 205, 197, 200, 203, 195, 251, 199, 203, 202, 194, 205, 195}));
            if (array != null) {
                this.items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so items can be shorter than
                    // the array.
                    if (item != null) {
                        this.items.add(new AdDataConfig(item));
                    }
                }
            }
        }
    }

    public static ArrayList<AdDataConfig> getItems(AdData material) {
        AdExtraInfo2 extra = getExtra(material);
        if (extra != null) {
            return extra.items;
        }
        return new ArrayList<>();
    }

    public static boolean isPlayable(AdData material) {
        AdExtraInfo2 extra = getExtra(material);
        if (extra == null) {
            return false;
        }
        // Playable is a narrower form of renderable. For example, type 3 with a non-empty url and
        // the report flag off gives true, while type 2 under the same conditions gives false.
        return ((extra.type == 1) || (extra.type == 3)) && isRenderable(material);
    }

    public static boolean isRenderable(AdData material) {
        AdExtraInfo2 extra = getExtra(material);
        // An enabled ReportConfig flag blocks rendering whatever the type and url are.
        if (extra == null || ReportConfig.isFlagEnabled(material)) {
            return false;
        }
        if (((extra.type != 1) && (extra.type != 2) && (extra.type != 3)) || TextUtils.isEmpty(extra.url)) {
            return false;
        }
        return true;
    }

    public static String getTitle(AdData material) {
        AdExtraInfo2 extra = getExtra(material);
        if (extra == null) {
            return null;
        }
        return extra.url;
    }

    public static String getDesc(AdData material) {
        AdExtraInfo2 extra = getExtra(material);
        if (extra == null) {
            return null;
        }
        return extra.imageUrl;
    }

    private static AdExtraInfo2 getExtra(AdData material) {
        AdExtraInfo2 pageBridge;
        if (material == null || (pageBridge = material.getPageBridge()) == null) {
            return null;
        }
        return pageBridge;
    }

    public static String withPrefix(String str) {
        return str + decrypt_string.decrypt(new int[]{21690, 219, 221, 219, 211, 212});
    }

    /**
     * With no extra, two empty inputs give a fixed fallback text, and otherwise the default title
     * is followed by prefixText and then text. With an extra, the title comes first, or the
     * default if the title is empty. Then comes the desc, or fixed text, if both inputs are empty;
     * otherwise prefixText and then text. For example, title "A", prefixText "p" and text "x" give
     * "Apx".
     */
    public static String buildTitle(AdData material, String text, String prefixText) {
        AdExtraInfo2 extra = getExtra(material);
        String defaultTitle = decrypt_string.decrypt(new int[]{6237, 84432, 94038, 87645, 87671, 105450, 84875});
        if (extra == null) {
            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(prefixText)) {
                return decrypt_string.decrypt(new int[]{1555, 87966, 94488, 83987, 84025, 99748, 87493, 90343, 89865, 89925, 87202});
            }
            return defaultTitle + prefixText + text;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(extra.title)) {
            sb.append(defaultTitle);
        } else {
            sb.append(extra.title);
        }
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(prefixText)) {
            if (TextUtils.isEmpty(extra.desc)) {
                sb.append(decrypt_string.decrypt(new int[]{38591, 127051, 118693, 118761, 115726}));
            } else {
                sb.append(extra.desc);
            }
        } else {
            sb.append(prefixText);
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * Each field has its own try, so one failed put does not stop the others being written. The
     * items array is the exception: a failure there escapes as a RuntimeException.
     */
    public void toJson(JSONObject jsonObject) {
        JSONObject data = new JSONObject();
        try {
            data.put(decrypt_string.decrypt(new int[]{21203, 178, 180, 178, 186, 189, 140, 167, 170, 163, 182}), this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put(decrypt_string.decrypt(new int[]{4967, 2, 9, 19, 21, 6, 9, 4, 2, 56, 23, 21, 2, 1, 14, 31}), this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put(decrypt_string.decrypt(new int[]{4253, 248, 243, 233, 239, 252, 243, 254, 248, 194, 238, 232, 251, 251, 244, 229}), this.desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put(decrypt_string.decrypt(new int[]{16611, 147, 145, 134, 188, 144, 134, 144, 144, 138, 140, 141, 144}), this.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put(decrypt_string.decrypt(new int[]{18722, 82, 78, 67, 91, 125, 67, 69, 67, 75, 76, 125, 80, 75, 86}), this.imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        // A null or empty items list still writes an empty array under the items key.
        if (this.items != null && this.items.size() != 0) {
            for (AdDataConfig item : this.items) {
                array.put(item.getJson());
            }
        }
        try {
            data.put(decrypt_string.decrypt(new int[]{27556, 197, 195, 197, 205, 202, 251, 192, 205, 197, 200, 203, 195, 251, 199, 203, 202, 194, 205, 195}), array);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        try {
            // Nests everything under the same outer key the constructor reads, which keeps the
            // output parseable by new AdExtraInfo2.
            jsonObject.put(decrypt_string.decrypt(new int[]{7876, 180, 168, 165, 189, 155, 165, 163, 165, 173, 170}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String withSuffix(String str) {
        return str + decrypt_string.decrypt(new int[]{41921, 162, 180, 178, 181, 174, 172, 158, 160, 166, 160, 168, 175});
    }
}
