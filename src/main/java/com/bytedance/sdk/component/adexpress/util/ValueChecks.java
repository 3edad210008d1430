/*
 * Compares a string for exact, null-tolerant equality with two fixed values, and optionally gates
 * that check behind AdContextProvider.isEnabled().
 */
package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.common.decrypt_string;

/**
 * 字符串取值判断工具
 */
public class ValueChecks {

    /**
     * 判断取值是否与两个指定值之一相同
     *
     * @param value 取值
     */
    public static boolean isTargetValue(String value) {
        // TextUtils.equals treats null and a non-null string as unequal, without throwing.
        return TextUtils.equals(value, decrypt_string.decrypt(new int[]{26955, 45, 62, 39, 39, 56, 40, 57, 46, 46, 37, 20, 34, 37, 63, 46, 57, 56, 63, 34, 63, 34, 42, 39, 20, 42, 47})) || TextUtils.equals(value, decrypt_string.decrypt(new int[]{28599, 197, 210, 192, 214, 197, 211, 210, 211, 232, 193, 222, 211, 210, 216}));
    }

    public static boolean isEnabledFor(String value) {
        // The && short-circuits, so the string comparison runs only when the provider reports
        // enabled.
        return AdContextProvider.isEnabled()
                       && isTargetValue(value);
    }

}
