/*
 * Reads values from nested JSONObjects by a path of names. All names but the last lead through
 * child objects, and the last is the key that is read. resolveNestedObject does the walk for the
 * three getters, which then read the key with org.json opt methods and log the result. Besides
 * that, the class checks for empty JSON, merges missing keys, converts arrays and maps, and trims
 * long arrays to their two ends.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * For names ("a", "b"), this reads key "b" of child object "a". At least one name is needed,
     * because with none, names[-1] throws. A missing key gives "" from optString, while a broken
     * path gives null.
     */
    public static String getString(JSONObject actual, String... names) {
        JSONObject parent = resolveNestedObject(actual, names);
        if (parent == null) {
            return null;
        }
        String result = parent.optString(names[names.length - 1]);
        DebugLog.logInfoWithTag(decrypt_string.decrypt(new int[]{51926, 151, 166, 187, 149, 185, 184, 176, 191, 177}), decrypt_string.decrypt(new int[]{41113, 247, 246, 235, 244, 248, 245, 185, 254, 252, 237, 185, 250, 246, 247, 255, 240, 254, 216, 235, 235, 248, 224, 163, 185}) + names[names.length - 1] + decrypt_string.decrypt(new int[]{28562, 178, 168, 178}) + result);
        return result;
    }

    public static int getIntOrDefault(JSONObject actual, int defaultValue, String... names) {
        JSONObject parent = resolveNestedObject(actual, names);
        if (parent == null) {
            return defaultValue;
        }
        // optInt returns defaultValue both when the key is missing and when its value cannot be
        // turned into an int.
        int result = parent.optInt(names[names.length - 1], defaultValue);
        DebugLog.logInfoWithTag(decrypt_string.decrypt(new int[]{59661, 71, 94, 66, 67, 88, 121, 100, 97}), decrypt_string.decrypt(new int[]{54680, 246, 247, 234, 245, 249, 244, 184, 255, 253, 236, 184, 242, 235, 247, 246, 209, 246, 236, 162, 184}) + names[names.length - 1] + decrypt_string.decrypt(new int[]{17440, 0, 26, 0}) + result);
        return result;
    }

    public static JSONArray getJsonArray(JSONObject actual, String... names) {
        JSONObject parent = resolveNestedObject(actual, names);
        if (parent == null) {
            return null;
        }
        // A missing key and a value that is not an array both come back as null.
        JSONArray result = parent.optJSONArray(names[names.length - 1]);
        DebugLog.logInfoWithTag(decrypt_string.decrypt(new int[]{19714, 67, 114, 111, 65, 109, 108, 100, 107, 101}), decrypt_string.decrypt(new int[]{18178, 108, 109, 112, 111, 99, 110, 34, 101, 103, 118, 34, 97, 109, 108, 100, 107, 101, 67, 112, 112, 99, 123, 56, 34}) + names[names.length - 1] + decrypt_string.decrypt(new int[]{43565, 13, 23, 13}) + result);
        return result;
    }

    // Walks all but the last name as nested objects; the last name is the key to read.
    public static JSONObject resolveNestedObject(JSONObject src, String... nestedNames) {
        String TAG = decrypt_string.decrypt(new int[]{59540, 222, 199, 219, 218, 193, 224, 253, 248});
        if (src == null) {
            // The exception is never thrown; it is only logged so the log shows the caller's stack
            // trace.
            RuntimeException e = new RuntimeException();
            DebugLog.logErrorWithTag(TAG, decrypt_string.decrypt(new int[]{30643, 214, 193, 193, 147, 212, 214, 199, 147, 249, 192, 220, 221, 245, 193, 220, 222, 227, 210, 193, 214, 221, 199, 137, 147, 221, 198, 223, 223, 147, 217, 192, 220, 221}), e);
            return null;
        }
        // With a single name, the loop does not run and src itself comes back, so the key is read
        // at the top level.
        for (int i = 0; i < nestedNames.length - 1; i++) {
            src = src.optJSONObject(nestedNames[i]);
            if (src == null) {
                // A missing or non-object step ends the walk; the log names the step that failed.
                DebugLog.logInfoWithTag(TAG, decrypt_string.decrypt(new int[]{4681, 44, 59, 59, 105, 46, 44, 61, 105, 35, 58, 38, 39, 115, 105, 39, 38, 61, 105, 47, 38, 60, 39, 45, 105, 39, 38, 45, 44, 115}) + nestedNames[i]);
                return null;
            }
        }
        return src;
    }

    public static boolean isEmptyArray(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmptyJson(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmptyField(JSONObject json, String filedName) {
        // True when the object is null or empty, or when the field is missing, is not an array or
        // is an empty array.
        return isEmptyJson(json) || isEmptyArray(json.optJSONArray(filedName));
    }

    public static void mergeMissing(JSONObject data, JSONObject vitalData) {
        // vitalData must not be null, because keys() is called outside the try; keys already in
        // data are never overwritten.
        Iterator<String> keys = vitalData.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                if (!data.has(key)) {
                    data.put(key, vitalData.opt(key));
                }
            }
        } catch (Throwable e) {
        }
    }

    public static JSONArray toJsonArray(String[] data) {
        if (data == null) return null;
        JSONArray ret = new JSONArray();
        for (String item : data) {
            // Null elements are put into the array as they are.
            ret.put(item);
        }
        return ret;
    }

    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> ret = new HashMap<>();
        // A null object yields an empty map, not null; values are stored raw, so nested
        // JSONObject, JSONArray and JSONObject.NULL are kept.
        if(json == null) return ret;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            ret.put(key, value);
        }
        return ret;
    }

    // Keeps the first head and the last tail elements of the array.
    public static JSONArray keepEdges(int head, int tail, JSONArray origin) {
        int length = origin.length();
        // When nothing would be dropped, the same instance comes back, not a copy.
        if (length <= head + tail) return origin;
        JSONArray ret = new JSONArray();
        for (int i = 0; i < head; i++) {
            ret.put(origin.opt(i));
        }
        for (int i = head; i < head + tail; i++) {
            // For length 10, head 2 and tail 3, i runs from 2 to 4 and reads indexes 10-(5-i) = 7,
            // 8, 9, after indexes 0 and 1 from the first loop.
            ret.put(origin.opt(origin.length() - (head + tail - i)));
        }
        return ret;
    }
}
