/*
 * Resolves a name to an id within the app's own package, then loads the value. Each getter checks
 * for id 0 before loading, so a missing name never throws.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name; a name the app does not hold gives 0, null or "".
 */
public class ResourceUtils {

    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of this name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : context.getDrawable(id);
    }

    public static Drawable getByName(Context context, String name) {
        return getDrawable(context, name);
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, name, "color");
        // A missing color gives 0, which is also transparent black, so a real color of 0 can't be
        // told apart from a missing one.
        return id == 0 ? 0 : context.getColor(id);
    }
}
