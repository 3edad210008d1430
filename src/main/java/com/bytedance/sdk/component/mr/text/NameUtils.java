/*
 * Converts camel-case text to lower snake case by scanning it one character at a time. Empty
 * input, or any failure during the scan, returns a constant string from decrypt_string instead.
 */
package com.bytedance.sdk.component.mr.text;

import android.text.TextUtils;

import com.common.decrypt_string;

public class NameUtils {
    public static String toSnakeCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{34323});
        }

        try {
            StringBuilder result = new StringBuilder();
            for (int i = 0, length = str.length(); i < length; i++) {
                int c = str.charAt(i);
                // Codes 65 to 90 are ASCII 'A' to 'Z', and adding 32 gives the lowercase letter.
                // So "fooBar" becomes "foo_bar", and "Foo" becomes "foo" with no leading
                // underscore because the builder is still empty.
                if (c >= 65 && c <= 90) {
                    if (result.length() > 0) {
                        result.append('_');
                    }
                    result.append((char) (c + 32));
                } else {
                    result.append((char) c);
                }
            }
            return result.toString();
        } catch (Throwable e) {
        }

        return decrypt_string.decrypt(new int[]{34323});
    }

    /**
     * Empty input returns its own constant before anything is dropped. With skipFirst, "XFooBar"
     * becomes "FooBar" and then "foo_bar". A one-character string becomes empty and so gets
     * toSnakeCase's empty-input constant.
     */
    public static String toSnakeCaseSkipFirst(String str, boolean skipFirst) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{16961});
        }
        return toSnakeCase(skipFirst ? str.substring(1) : str);
    }
}
