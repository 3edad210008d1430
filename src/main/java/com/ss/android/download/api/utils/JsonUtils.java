/*
 * Static helpers over org.json objects: reading a value as a long, checking a settings flag
 * together with a fixed parameter, copying and merging objects key by key, and picking the first
 * non-empty string. mergeAll is built on copyInto, with later sources overwriting earlier ones,
 * and copyOf is copyInto into a fresh object.
 */
package com.ss.android.download.api.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for creating JSON data
 */
public class JsonUtils {

    /**
     * A missing key gives an empty string from optString, and Long.valueOf then throws and yields
     * 0. A stored number 42 reads as "42", giving 42, while text like "1.5" gives 0. A null object
     * also gives 0.
     */
    public static long getLong(JSONObject object, String key) {
        if (object == null) {
            return 0L;
        }
        String str = object.optString(key);
        long value;
        try {
            value = Long.valueOf(str);
        } catch (NumberFormatException e) {
            value = 0L;
        }
        return value;
    }

    /**
     * 判断内部配置项是否匹配
     */
    public static boolean isMatchingParam(DownloadSettings settings, String matchingParam) {
        // True only when settings is non-null, the flag under a fixed key is 1 (it defaults to 1
        // when absent), and matchingParam equals a fixed string. A null matchingParam gives false
        // because equals is called on the constant.
        return settings != null
                && settings.optInt(decrypt_string.decrypt(new int[]{6195, 82, 67, 88, 108, 70, 67, 87, 82, 71, 86, 108, 91, 82, 93, 87, 95, 86, 65, 108, 86, 93, 82, 81, 95, 86}), 1) == 1
                && decrypt_string.decrypt(new int[]{18160, 145, 128, 128, 156, 153, 147, 145, 132, 153, 159, 158, 223, 132, 132, 128, 145, 132, 147, 152}).equals(matchingParam);
    }

    /**
     * A shallow, top-level copy: nested objects are shared, and keys already in target are
     * overwritten. If either argument is null, nothing is copied and target is returned as is. A
     * JSONException stops the loop and leaves the keys copied so far.
     */
    public static JSONObject copyInto(JSONObject source, JSONObject target) {
        if (source != null && target != null) {
            try {
                Iterator<String> iterator = source.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    target.put(key, source.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * 复制一份
     */
    @NonNull
    public static JSONObject copyOf(JSONObject source) {
        return copyInto(source, new JSONObject());
    }

    @NonNull
    public static JSONObject mergeAll(JSONObject... sources) {
        JSONObject target = new JSONObject();
        if (sources == null || sources.length == 0) {
            return target;
        }
        for (JSONObject source : sources) {
            if (source != null) {
                copyInto(source, target);
            }
        }
        return target;
    }

    /**
     * Skips null and empty strings: ("", null, "a", "b") returns "a". When every argument is
     * empty, a fixed fallback string is returned instead of null.
     */
    public static String firstNonEmpty(String... params) {
        for (String str : params) {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return decrypt_string.decrypt(new int[]{47524});
    }

}
