// Stand-in for the external key-value library's repo (com.bytedance.keva, not served): a namespace
// kept in the SharedPreferences file of that name, under the context given to yp.p().p(context).
// The open mode (0 or 1) makes no difference to a SharedPreferences file.
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class p {
    private final SharedPreferences prefs;

    private p(String name) {
        Context context = yp.p().context;
        if (context == null) {
            throw new IllegalStateException("no context: yp.p().p(context) first");
        }
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static p getRepo(String name, int mode) {
        return new p(name);
    }

    public static p getRepoSync(String name, int mode) {
        return new p(name);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> value = prefs.getStringSet(key, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void storeInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void storeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void storeFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void storeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void storeString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void storeStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public void erase(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
