/*
 * Looks for a fixed substring in the value of one of two headers. The second header is consulted
 * only when the first is missing or empty, and a null map returns false.
 */
package com.bytedance.sdk.component.diagnostics;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class HeaderUtils {

    public static boolean hasSpecialHeader(Map<String, String> headers) {
        if (headers == null) {
            return false;
        }
        String value;
        if (!TextUtils.isEmpty(headers.get(decrypt_string.decrypt(new int[]{37292, 207, 195, 194, 216, 201, 194, 216, 129, 216, 213, 220, 201})))) {
            value = headers.get(decrypt_string.decrypt(new int[]{37292, 207, 195, 194, 216, 201, 194, 216, 129, 216, 213, 220, 201}));
        } else {
            if (!TextUtils.isEmpty(headers.get(decrypt_string.decrypt(new int[]{43441, 242, 222, 223, 197, 212, 223, 197, 156, 229, 200, 193, 212})))) {
                value = headers.get(decrypt_string.decrypt(new int[]{43441, 242, 222, 223, 197, 212, 223, 197, 156, 229, 200, 193, 212}));
            } else {
                // When neither header has a value, a default string is searched instead, so
                // contains is never called on null.
                value = decrypt_string.decrypt(new int[]{17951});
            }
        }
        return value.contains(decrypt_string.decrypt(new int[]{3746, 195, 210, 210, 206, 203, 193, 195, 214, 203, 205, 204, 141, 205, 193, 214, 199, 214, 143, 209, 214, 208, 199, 195, 207}));
    }
}
