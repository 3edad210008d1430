package com.valtevio.rhsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore  {
    private static SharedPreferences prefs;
    private static String prefsName = "ydrhsdk";

    /**
     * Get a string value
     *
     * @param key          The key for get
     * @param defalutValue Default value
     */
    public static String getString(String key, String defalutValue, Context context) {
        return getPrefs(context).getString(key, defalutValue);
    }

    /**
     * Get a int value
     *
     * @param key          The key for get
     * @param defalutValue Default value
     */
    public static int getInt(String key, int defalutValue, Context context) {
        return getPrefs(context).getInt(key, defalutValue);
    }

    /**
     * Get a long value
     *
     * @param key          The key for get
     * @param defalutValue Default value
     */
    public static long getLong(String key, long defalutValue, Context context) {
        return getPrefs(context).getLong(key, defalutValue);
    }

    /**
     * Get a boolean value
     *
     * @param key          The key for get
     * @param defalutValue Default value
     * @return boolean true/false
     */
    public static boolean getBoolean(String key, boolean defalutValue, Context context) {
        return getPrefs(context).getBoolean(key, defalutValue);
    }

    /**
     * Put a string value
     *
     * @param key   The key for get
     * @param value Value
     */
    public static void putString(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value)
                .apply();
    }

    /**
     * Put a int value
     *
     * @param key   The key for get
     * @param value Value
     */
    public static void putInt(String key, int value, Context context) {
        getPrefs(context).edit().putInt(key, value)
                .apply();
    }

    /**
     * Put a long value
     *
     * @param key   The key for get
     * @param value Value
     */
    public static void putLong(String key, long value, Context context) {
        getPrefs(context).edit().putLong(key, value)
                .apply();
    }

    /**
     * Store a bollean value
     *
     * @param key   The key for get
     * @param value Value
     */
    public static void putBoolean(String key, boolean value, Context context) {
        getPrefs(context).edit().putBoolean(key, value)
                .apply();
    }

    /**
     * remove a key/value
     *
     * @param key The key for get
     */
    public static void remove(String key, Context context) {
        getPrefs(context).edit().remove(key)
                .apply();
    }

    /**
     * Clear all values
     */
    public static void clear(Context context) {
        getPrefs(context).edit().clear()
                .apply();
    }

    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }


}
