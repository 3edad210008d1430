package com.bytedance.sdk.component.utils;

import org.json.JSONObject;

/**
 * av.database.StringCodec (URL-safe Base64) under the name the core imports, with its JSON forms.
 */
public class StringCodec extends com.bytedance.sdk.component.av.database.StringCodec {
    public static String encode(JSONObject json) {
        return encode(json == null ? null : json.toString());
    }

    /**
     * The JSON object the text holds, or null when it holds none.
     */
    public static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Throwable e) {
            return null;
        }
    }
}
