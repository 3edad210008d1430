/*
 * Builds an ad configuration from one nested JSON object, keeps its fields, and writes them back
 * out as a JSON string with toJson. The constructor fills the fields in a fixed order and stops at
 * the first read that throws. A missing nested object therefore leaves every field null, and
 * isValid then rejects the config. The nested Item class holds one pair of strings per element of
 * a JSON array and serializes itself for the outer toJson. The ratio and extras are never read
 * from the input; they are set afterwards through setRatio, setExtras and update, and they appear
 * only in toJson.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Read last in the constructor and not checked by isValid.
     */
    private String extraInfo;

    private JSONArray extras;

    /**
     * Not read from the input; it stays 0 unless setRatio is called.
     */
    private float ratio;

    private String token;

    /**
     * Stays null if the constructor returns before the token read; isValid treats null and empty
     * alike.
     */
    private List<Item> items;

    private String content;

    private String packageUrl;

    private String placement;

    private String buttonText;

    private String appKey;

    private String landingUrl;

    public AdConfig(JSONObject obj) {
        // The same decoded key selects the nested object here and is read again inside that object
        // for landingUrl further down.
        String configKey = decrypt_string.decrypt(new int[]{0xf0c2, 0xb2, 0xa3, 0xa1, 0xa9, 0xa3, 0xa5, 0xa7});
        JSONObject subObj;
        try {
            // optJSONObject returns null when the key is absent or not an object, and the next
            // read then throws NullPointerException, returning with all fields null. A null obj
            // throws here instead, with the same result.
            subObj = obj.optJSONObject(configKey);
        } catch (Throwable e) {
            return;
        }
        try {
            this.appKey = subObj.optString(decrypt_string.decrypt(new int[]{47035, 0xda, 0xcb, 0xcb, 0xe4, 0xd5, 0xda, 0xd6, 0xde}));
        } catch (Throwable e) {
            return;
        }
        try {
            this.placement = subObj.optString(decrypt_string.decrypt(new int[]{0xf053, 0x25, 0x36, 0x21, 0x20, 0x3a, 0x3c, 0x3d, 12, 0x3d, 50, 0x3e, 54}));
        } catch (Throwable e) {
            return;
        }
        try {
            this.token = subObj.optString(decrypt_string.decrypt(new int[]{41294, 42, 43, 56, 43, 34, 33, 62, 43, 60, 17, 32, 47, 35, 43}));
            // items is created only after the token read succeeds, so any earlier failure leaves
            // it null.
            this.items = new ArrayList<>();
        } catch (Throwable e) {
            return;
        }
        try {
            JSONArray jsonArray = subObj.optJSONArray(decrypt_string.decrypt(new int[]{36813, 189, 168, 191, 160, 164, 190, 190, 164, 162, 163, 190}));
            if (jsonArray != null) {
                // An element that is not an object comes back as null and makes Item's constructor
                // throw. The constructor then returns, keeping the items added so far and leaving
                // the later fields null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.items.add(new Item(jsonArray.optJSONObject(i)));
                }
            }
        } catch (Throwable e) {
            return;
        }
        try {
            this.content = subObj.optString(decrypt_string.decrypt(new int[]{0xd7da, 170, 181, 182, 179, 185, 163, 133, 175, 168, 182}));
            // optString returns an empty string for a missing key, and that empty string is what
            // triggers the fallback below.
            this.landingUrl = subObj.optString(configKey);
        } catch (Throwable e) {
            return;
        }
        try {
            // Falls back to a second key when the first one is empty
            if (TextUtils.isEmpty(this.landingUrl)) {
                this.landingUrl = subObj.optString(decrypt_string.decrypt(new int[]{34903, 39, 54, 52, 60, 54, 48, 50, 8, 57, 54, 58, 50}));
            }
        } catch (Throwable e) {
            return;
        }
        try {
            this.buttonText = subObj.optString(decrypt_string.decrypt(new int[]{27730, 59, 49, 61, 60, 13, 39, 32, 62}));
        } catch (Throwable e) {
            return;
        }
        try {
            this.packageUrl = subObj.optString(decrypt_string.decrypt(new int[]{60441, 125, 124, 106, 122, 70, 108, 107, 117}));
        } catch (Throwable e) {
            return;
        }
        try {
            // This is the last read, so its catch has no later steps to skip.
            this.extraInfo = subObj.optString(decrypt_string.decrypt(new int[]{6807, 0xe5, 0xf2, 0xf0, 200, 249, 0xe2, 250, 0xf5, 0xf2, 0xe5}));
        } catch (Throwable e) {
        }
    }

    /**
     * Requires six strings to be non-empty and at least one item. landingUrl, buttonText,
     * extraInfo, ratio and extras are not checked, so a config can pass with them empty.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(this.appKey)) {
            return false;
        }
        if (TextUtils.isEmpty(this.placement)) {
            return false;
        }
        if (TextUtils.isEmpty(getToken())) {
            return false;
        }
        List<Item> list = this.items;
        if (list == null || list.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(this.content)) {
            return false;
        }
        return !TextUtils.isEmpty(this.packageUrl);
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * Each put has its own try, so one failing put does not stop the rest.
     */
    public String toJson() {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{59918, 111, 126, 126, 81, 96, 111, 99, 107}), this.appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{3010, 0xa3, 178, 178, 157, 180, 0xa7, 176, 0xb1, 0xab, 0xad, 0xac}), this.placement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{9230, 106, 107, 120, 107, 98, 97, 126, 107, 124, 81, 96, 111, 99, 107}), this.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{176, 192, 209, 211, 219, 209, 215, 213, 239, 222, 209, 221, 213}), this.landingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        // items is non-null once the constructor has got past the token read, and each Item
        // contributes its own two-key object.
        for (Item item : this.items) {
            jsonArray.put(item.toJson());
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{0x66e0, 0x90, 0x85, 0x92, 0x8d, 0x89, 0x93, 0x93, 0x89, 0x8f, 0x8e, 0x93}), jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{28087, 199, 197, 222, 193, 214, 0xd4, 0xce, 0xe8, 0xc7, 0xd8, 0xdb, 222, 0xd4, 0xce, 0xe8, 194, 0xc5, 0xdb}), this.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A float goes through put(String, double), which throws JSONException for NaN or
            // infinity; the catch then leaves the ratio out.
            rootObj.put(decrypt_string.decrypt(new int[]{12860, 79, 0x5f, 0x53, 0x4e, 0x59}), this.ratio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // extras is null unless setExtras or update has run, and put with a null value leaves
            // the key out.
            rootObj.put(decrypt_string.decrypt(new int[]{2807, 0x94, 0x85, 0x92, 0x96, 0x83, 0x9e, 0x81, 0x92, 0xa8, 0x83, 0x96, 0x90, 0x84}), this.extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{4209, 21, 20, 2, 18, 46, 4, 3, 29}), this.packageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{0x8b31, 67, 84, 86, 110, 95, 68, 92, 83, 84, 67}), this.extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            rootObj.put(decrypt_string.decrypt(new int[]{0x1c6e, 7, 13, 1, 0, 49, 27, 28, 2}), this.buttonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj.toString();
    }

    public String getPackageUrl() {
        return this.packageUrl;
    }

    public String getToken() {
        return this.token;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** Merges a piece of the ad's info (its privacy or permission page) into the config's extras, which toJson
     *  writes; none changes nothing. */
    public void update(String info) {
        if (info == null) {
            return;
        }
        // The array is created on first use; a later setExtras replaces it and drops the strings
        // added here.
        if (extras == null) {
            extras = new JSONArray();
        }
        // Repeated strings are appended again, not merged.
        extras.put(info);
    }

    /**
     * Replaces any array built by update; passing null clears it.
     */
    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    /**
     * One entry of the nested input array; both strings are read with optString, so missing keys
     * become empty strings.
     */
    public static class Item {

        private final String key;

        private final String value;

        public Item(JSONObject obj) {
            // obj must be non-null; a null element from the outer loop throws here.
            this.key = obj.optString(decrypt_string.decrypt(new int[]{0xdaba, 0xca, 223, 200, 215, 211, 201, 201, 211, 213, 0xd4, 0xe5, 0xd4, 0xdb, 0xd7, 0xdf}));
            this.value = obj.optString(decrypt_string.decrypt(new int[]{56622, 0x5e, 0x4b, 92, 0x43, 0x47, 0x5d, 0x5d, 0x47, 0x41, 0x40, 0x71, 0x4a, 0x4b, 0x5d, 0x4d}));
        }

        /**
         * Private, yet callable from AdConfig.toJson because Item is nested inside AdConfig.
         */
        private JSONObject toJson() {
            JSONObject json = new JSONObject();
            String valueKey = decrypt_string.decrypt(new int[]{0x7e6e, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0, 49, 10, 11, 29, 13});
            try {
                json.put(valueKey, this.value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String keyKey = decrypt_string.decrypt(new int[]{0xaf5b, 43, 62, 41, 54, 50, 40, 40, 50, 52, 53, 4, 53, 58, 54, 62});
            try {
                json.put(keyKey, this.key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
