/*
 * Small typed wrapper over one private SharedPreferences file whose name is the package name plus
 * a fixed suffix. getPrefs opens it on first use and caches it in a static field, so every later
 * call reuses that instance regardless of the Context passed. Writes use commit, which writes
 * synchronously before returning.
 */
package com.valtevio.rhsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

public class ClickReporter {

    private static SharedPreferences prefs;

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key yields a fixed fallback string rather than null.
        return prefs.getString(key, decrypt_string.decrypt(new int[]{44511}));
    }


    public static SharedPreferences getPrefs(Context context) {
        // Only the first Context ever used matters; later ones are ignored once prefs is set.
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    context.getPackageName() + decrypt_string.decrypt(new int[]{1902, 23, 10, 26, 22, 49, 30, 28, 11, 8, 11, 28, 11, 0, 13, 11, 29}),
                    Context.MODE_PRIVATE);
        }

        return prefs;
    }


    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // Skips empty or null keys and values, so an empty string can never be stored and saving
        // one leaves any older value in place.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
