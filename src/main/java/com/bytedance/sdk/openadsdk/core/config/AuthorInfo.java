package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * The ad's author: the name read from the ad JSON under the key AdData.toJson writes it with.
 */
public class AuthorInfo {
    private final String name;

    public AuthorInfo(JSONObject json) {
        name = json == null ? null : json.optString(decrypt_string.decrypt(new int[]{38747, 55, 58, 53, 63, 50, 53,
                60, 4, 43, 58, 60, 62, 4, 56, 52, 53, 61}), null);
    }

    public String getName() {
        return name;
    }
}
