/*
 * Adds two shortcuts to the inherited lookups: the context's Resources, and a string found by
 * name, which is "" when no such string exists.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * ResourceUtils under the name some callers import.
 */
public class ResourceHelper extends ResourceUtils {
    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String lookup(Context context, String name) {
        return getString(context, name);
    }
}
