/*
 * Wraps one SharedPreferences file, opened once in private mode and cached, with static typed
 * getters and setters that take a key, a default or value, and a Context. Every accessor goes
 * through getPreferences, so the first Context passed decides the application context the file is
 * bound to. Writes use apply, so they reach memory at once and disk in the background.
 */
package com.valtevio.ydtxcore.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtils {
    /**
     * 配置文件名
     */
    private static String PREF_NAME = "config";

    public static final String KEY_PHONE = "phone";
    public static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_USER_EMAIL = "useremail";
    public static final String KEY_TOKEN_ID = "tokenid";
    public static final String KEY_SOUND_RECORD = "sound_record";

    public static final String KEY_PRE_PRIVACY_AGREEMENT_VERSION = "PRE_PRIVACY_AGREEMENT_VERSION";  //用户隐私政策同意选中版本
    public static final String KEY_PRE_PERMISSIONS_DENIED_TIME = "PRE_PERMISSIONS_DENIED_TIME"; //权限授权引导被拒绝记时开始时间


    /**
     * Shared by every call after the first and only assigned inside the synchronized
     * getPreferences.
     */
    private static SharedPreferences preferences;

    /**
     * Reads the boolean stored under the key returned by decrypt_string.decrypt and returns def
     * when it is absent; unlike the other getters it takes no key argument.
     */
    public static boolean getFlag(Context context, boolean def) {
        return getPreferences(context).getBoolean(decrypt_string.decrypt(new int[]{39001, 41, 43, 48, 47, 56, 58, 32, 6, 56, 62, 43, 60, 60,
                52, 60, 55, 45}), def);
    }

    /**
     * Synchronized so two first calls on different threads cannot both open the file; once the
     * field is set, later calls ignore their context argument.
     */
    public static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Each getter returns def when the key is missing; asking with the wrong type for a stored key
     * makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean2(String key, boolean def, Context context) {
        return PreferenceUtils.getPreferences(context).getBoolean(key, def);
    }

    public static int getInt2(String key, int def, Context context) {
        return PreferenceUtils.getPreferences(context).getInt(key, def);
    }

    public static long getLong2(String key, long def, Context context) {
        return PreferenceUtils.getPreferences(context).getLong(key, def);
    }

    public static String getString2(String key, String def, Context context) {
        return PreferenceUtils.getPreferences(context).getString(key, def);
    }

    /**
     * Each setter edits and applies one key; apply does not report failure, so callers get no
     * signal if the disk write fails.
     */
    public static void putBoolean2(String key, boolean value, Context context) {
        PreferenceUtils.getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value, Context context) {
        PreferenceUtils.getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value, Context context) {
        PreferenceUtils.getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void putString2(String key, String value, Context context) {
        PreferenceUtils.getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public static void remove2(String key, Context context) {
        PreferenceUtils.getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Erases every key in the file, whichever code wrote it, not only the keys declared in this
     * class.
     */
    public static void clear2(Context context) {
        PreferenceUtils.getPreferences(context).edit().clear().apply();
    }
}
