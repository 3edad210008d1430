/*
 * Null-safe non-empty check for strings: false on null or a zero-length string.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class StringUtils2 {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
