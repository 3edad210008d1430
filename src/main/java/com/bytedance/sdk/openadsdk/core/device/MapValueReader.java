package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

/**
 * Utility class to extract values from a map.
 */
public class MapValueReader {

    /**
     * Returns the value for the primary key, or the value for the fallback key when the primary value is empty.
     */
    public static String readFirstValue(Map<String, String> map) {
        // A null or empty map returns null without looking up either key.
        if (map == null || map.isEmpty()) {
            return null;
        }

        String key = decrypt_string.decrypt(new int[]{6235, 56, 52, 53, 47, 62, 53, 47, 118, 47, 34, 43, 62});
        String val = map.get(key);

        // The fallback key is read only when the primary value is null or empty, and its value is
        // returned even if it is empty too.
        if (TextUtils.isEmpty(val)) {
            key = decrypt_string.decrypt(new int[]{35444, 55, 27, 26, 0, 17, 26, 0, 89, 32, 13, 4, 17});
            val = map.get(key);
        }

        return val;
    }
}
