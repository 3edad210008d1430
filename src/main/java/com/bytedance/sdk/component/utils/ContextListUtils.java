package com.bytedance.sdk.component.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads a list that the app names: the string array of that name in the app's resources.
 */
public class ContextListUtils {

    /**
     * Null when the app holds no array of that name.
     */
    public static ArrayList<String> getList(Context context, String name) {
        if (context == null) {
            return null;
        }
        int id = ResourceUtils.getId(context, name, "array");
        return id == 0 ? null : new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));
    }
}
