/*
 * Wraps a JSONObject so it can be built from a string, read for a nested name and printed without
 * null checks.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    public JSONObject json;

    public static JsonWrapper wrap(JSONObject json){
        JsonWrapper wrapper = new JsonWrapper();
        wrapper.json = json;
        return wrapper;
    }

    /**
     * Empty or null input and malformed JSON both give null rather than an exception, so callers
     * must check the result.
     */
    public static JsonWrapper fromString(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            return wrap(new JSONObject(string));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads a string from a nested object; if the wrapped object or that nested object is missing,
     * a fixed fallback string is returned instead.
     */
    public String getName(){
        JSONObject config = json == null ? null
                : json.optJSONObject(decrypt_string.decrypt(new int[]{42586, 42, 63, 40, 60, 53, 40, 55, 59, 52, 57, 63, 5, 48, 41}));

        return config != null ? config.optString(decrypt_string.decrypt(new int[]{33796, 113, 118, 104}))
                : decrypt_string.decrypt(new int[]{34348});
    }

    @Override
    public String toString() {
        // A null wrapped object gives a fixed string rather than a NullPointerException.
        return json == null ? decrypt_string.decrypt(new int[]{28595}) : json.toString();
    }
}
