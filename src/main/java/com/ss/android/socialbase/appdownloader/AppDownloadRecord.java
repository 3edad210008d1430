/*
 * Holds one app download's tag, source URL, file path, package name and status, and converts the
 * record to and from org.json. toJson and toJsonString build a fresh object through fillJson.
 * fromJson parses a string into a new record and keeps whatever fields were read before any
 * failure. Every JSON key comes from a decrypt_string.decrypt call rather than a literal.
 */
package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AppDownloadRecord {
    public String tag;
    public String sourceUrl;
    public String path;
    public String packageName;
    /**
     * -1 is the value when no status is known; fromJson also stores -1 when the status text is
     * empty.
     */
    public int status = -1;

    public String toJsonString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject);
        return jsonObject;
    }

    /**
     * Writes the fields in a fixed order: package name, status, path, source URL, tag. A null
     * object is ignored. Each put has its own try, and the first failure returns at once, so later
     * fields are not written. With org.json a null field value removes that key instead of storing
     * null.
     */
    public void fillJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{22283, 106, 99, 84, 123, 103, 106, 101, 84, 127, 114, 123, 110}), packageName);
        } catch (Throwable e) {
            return;
        }
        try {
            // status is stored as its decimal text, so -1 becomes "-1"; fromJson turns that text
            // back into an int with Integer.parseInt.
            jsonObject.put(decrypt_string.decrypt(new int[]{26750, 27, 12, 12, 17, 12, 33, 29, 17, 26, 27}), String.valueOf(status));
        } catch (Throwable e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{53449, 172, 187, 187, 166, 187, 150, 164, 186, 174}), path);
        } catch (Throwable e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{6945, 83, 68, 64, 77, 126, 69, 68, 87, 72, 66, 68, 126, 81, 77, 64, 79}), sourceUrl);
        } catch (Throwable e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{53322, 46, 47, 60, 35, 41, 47, 21, 58, 38, 43, 36, 57}), tag);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null only for a null or empty string. Malformed JSON still yields a new record with
     * every field at its default. A failure partway through returns the record with only the
     * earlier fields set. A missing string key gives null because optString is called with a null
     * fallback.
     */
    public static AppDownloadRecord fromJson(String str) {
        JSONObject jsonObject;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        AppDownloadRecord appDownloadRecord = new AppDownloadRecord();
        try {
            jsonObject = new JSONObject(str);
            try {
                appDownloadRecord.tag = jsonObject.optString(decrypt_string.decrypt(new int[]{31952, 180, 181, 166, 185, 179, 181, 143, 160, 188, 177, 190, 163}), null);
            } catch (Throwable e) {
                e.printStackTrace();
                return appDownloadRecord;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return appDownloadRecord;
        }
        try {
            appDownloadRecord.sourceUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{48141, 127, 104, 108, 97, 82, 105, 104, 123, 100, 110, 104, 82, 125, 97, 108, 99}), null);
            try {
                appDownloadRecord.path = jsonObject.optString(decrypt_string.decrypt(new int[]{4594, 151, 128, 128, 157, 128, 173, 159, 129, 149}), null);
                try {
                    appDownloadRecord.packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{26111, 158, 151, 160, 143, 147, 158, 145, 160, 139, 134, 143, 154}), null);
                    try {
                        // This optString call has no fallback, so a missing key gives an empty
                        // string, which maps to -1. Text that is not an integer, such as "abc",
                        // makes parseInt throw, and the record is returned with status still -1.
                        String optString = jsonObject.optString(decrypt_string.decrypt(new int[]{8111, 202, 221, 221, 192, 221, 240, 204, 192, 203, 202}));
                        if (TextUtils.isEmpty(optString)) {
                            appDownloadRecord.status = -1;
                        } else {
                            appDownloadRecord.status = Integer.parseInt(optString);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return appDownloadRecord;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return appDownloadRecord;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return appDownloadRecord;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return appDownloadRecord;
        }
        return appDownloadRecord;
    }
}
