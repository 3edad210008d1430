package com.ss.android.socialbase.appdownloader.rom;

import android.text.TextUtils;

/**
 * The package name a setting names: the first value, else the second.
 */
public class PackageNameResolver {
    public static String resolvePackageName(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
