/*
 * Wraps an optional JSON response so callers can read a numeric code and a printable form without
 * checking for null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ResponseWrapper {
    private JSONObject json;

    public ResponseWrapper(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns -1 when there is no JSON, or when the code field is absent or not numeric.
     */
    public int getCode() {
        if (json != null) {
            return json.optInt(decrypt_string.decrypt(new int[]{48364, 143, 131, 136, 137}), -1);
        }
        return -1;
    }

    @NonNull
    @Override
    public String toString() {
        if (json != null) {
            return json.toString();
        }
        // A fixed message is returned in place of a null JSON body.
        return decrypt_string.decrypt(new int[]{9397, 197, 220, 193, 212, 204, 212, 149, 208, 199, 199, 218, 199, 149, 220, 198, 149, 219, 192, 217, 217});
    }
}
