/*
 * Opens a named preferences store private to the app through the given context.
 */
package com.efs.sdk.base.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
