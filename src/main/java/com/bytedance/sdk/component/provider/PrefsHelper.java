package com.bytedance.sdk.component.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SharedPreferences side of DataProvider: each group is the preferences file of that name.
 */
class PrefsHelper {

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    static boolean contains(Context context, String group, String key) {
        return prefs(context, group).contains(key);
    }

    /**
     * The stored value in text form ("null" when absent); the value's own type gives the form, so
     * the type the caller names is the one it wrote.
     */
    static String getStringCached(Context context, String group, String key, String type) {
        return String.valueOf(prefs(context, group).getAll().get(key));
    }

    static Map<String, ?> getAll(Context context, String group) {
        return prefs(context, group).getAll();
    }

    /** Keeps a Boolean, Integer, Long or Float as itself and anything else as its text. */
    static void putValue(Context context, String group, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, group).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    static void removeValue(Context context, String group, String key) {
        prefs(context, group).edit().remove(key).apply();
    }

    static void clearAll(Context context, String group) {
        prefs(context, group).edit().clear().apply();
    }
}
