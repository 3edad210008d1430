package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request slot to and from JSON, as the ad and the reward cache store it. No file names the
 * slot's keys, so they are the plain names of its fields.
 */
public class AdInfoConverter {

    public static JSONObject toJson(AdModel model) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ad_id", model.getAdId());
        json.put("type", model.getType());
        json.put("slot_type", model.getSlotType());
        json.put("auto_play", model.isAutoPlay());
        json.put("unique_id", model.getUniqueId());
        json.put("cache_key", model.getCacheKey());
        json.put("extra_info", model.getExtraInfo());
        json.put("source_view_id", model.getSourceViewId());
        json.put("container_id", model.getContainerId());
        json.put("style_type", model.getStyleType());
        json.put("style_id", model.getStyleId());
        json.put("style_json", model.getStyleJson());
        json.put("express_width", model.getExpressWidth());
        json.put("express_height", model.getExpressHeight());
        return json;
    }

    /**
     * The slot as it is stored under key: the key is its cache key.
     */
    public static JSONObject toJson(AdModel model, String key) throws JSONException {
        JSONObject json = toJson(model);
        json.put("cache_key", key);
        return json;
    }

    /**
     * Null for an empty string; a malformed one throws.
     */
    public static AdModel fromJson(String string) throws JSONException {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        JSONObject json = new JSONObject(string);
        AdModel model = new AdModel();
        model.setAdId(json.optString("ad_id", null));
        model.setType(json.optInt("type"));
        model.setSlotType(json.optInt("slot_type"));
        model.setAutoPlay(json.optBoolean("auto_play"));
        model.setUniqueId(json.optString("unique_id", null));
        model.setCacheKey(json.optString("cache_key", null));
        model.setExtraInfo(json.optString("extra_info", null));
        model.setSourceViewId(json.optInt("source_view_id"));
        model.setContainerId(json.optInt("container_id"));
        model.setStyleType(json.optInt("style_type"));
        model.setStyleId(json.optString("style_id", null));
        model.setStyleJson(json.optString("style_json", null));
        model.setExpressWidth((float) json.optDouble("express_width", 0));
        model.setExpressHeight((float) json.optDouble("express_height", 0));
        return model;
    }

    /** The position of an ad type among the SDK's ad slots: the type's own number. */
    public static int toPosition(Integer type) {
        return type == null ? 0 : type;
    }
}
