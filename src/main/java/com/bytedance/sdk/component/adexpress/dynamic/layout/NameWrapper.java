/*
 * Prefixes a name with a fixed decoded base and, unless a decoded marker appears after its first
 * character, also appends a decoded suffix.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.common.decrypt_string;

public class NameWrapper {
    public static String wrapName(String name){
        // A null or empty name comes back unchanged, without the prefix.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder path = new StringBuilder(decrypt_string.decrypt(new int[]{7852,196,216,216,220,223,150,131,131,223,202,159,129,202,201,129,216,195,223,130,220,203,192,223,216,205,216,220,129,216,195,217,216,197,205,195,130,207,195,193,131,195,206,198,131,205,200,129,220,205,216,216,201,222,194,131,223,216,205,216,197,207,131,197,193,205,203,201,223,131}));

        int index = name.indexOf(decrypt_string.decrypt(new int[]{16176,30}));
        // A marker at index 0 counts as absent, so such a name still gets the suffix.
        if (index > 0){
            path.append(name);
        } else {
            path.append(name);
            path.append(decrypt_string.decrypt(new int[]{30712,214,136,150,159}));
        }

        return path.toString();
    }
}
