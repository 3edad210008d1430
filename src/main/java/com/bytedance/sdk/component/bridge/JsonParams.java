/*
 * Collects non-null values under non-empty keys and renders them as one JSON object string. The
 * backing ConcurrentHashMap allows puts from several threads, and toJson emits keys in map
 * iteration order, not insertion order.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParams {

    private final Map<String, Object> params = new ConcurrentHashMap<>();

    private JsonParams() {
    }

    public static JsonParams create() {
        return new JsonParams();
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // Falls back to a fixed string instead of throwing when a value cannot be put into the
            // JSON object.
            return decrypt_string.decrypt(new int[]{46893});
        }

    }

    /**
     * An empty or null key, or a null value, is silently skipped. For example, put("a", 1) then
     * put("a", 2) leaves a single entry, "a" → 2.
     */
    public JsonParams put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                params.put(key, value);
            }
        }
        return this;
    }
}
