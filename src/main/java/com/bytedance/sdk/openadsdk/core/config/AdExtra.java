/*
 * Carries a set of string and int fields that move between JSON and an object. fromJson fills a
 * new instance through the setters, and toJson writes the getters' values into a fresh JSONObject.
 * Each direction handles seven fields; count is handled by neither, so setCount is the only way it
 * changes. Both conversions catch any Throwable and log it instead of failing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdExtra {

    private String key;

    private String value;

    private int id;

    private int level;

    private String label;

    private String url;

    private String extra;

    private int count;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getValue() {
        return value;
    }

    /**
     * Builds a new JSONObject on every call. org.json drops a key whose value is null, so an unset
     * string field is absent from the output rather than stored as null. On a failure, the partly
     * filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{41530, 77, 89, 101, 73, 81, 83, 74, 101, 78, 67, 74, 95}), getId());
            jsonObject.put(decrypt_string.decrypt(new int[]{55214, 217, 205, 241, 195, 199, 192, 199, 207, 222, 222, 241, 194, 199, 192, 197}), getKey());
            jsonObject.put(decrypt_string.decrypt(new int[]{57979, 26, 31, 13, 36, 18, 31}), getValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{50582, 229, 255, 226, 243, 201, 255, 242}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{24673, 22, 2, 62, 14, 17, 4, 15, 62, 12, 4, 21, 9, 14, 5}), getLevel());
            jsonObject.put(decrypt_string.decrypt(new int[]{35285, 162, 182, 138, 184, 188, 187, 188, 180, 165, 165, 138, 166, 177, 190}), getLabel());
            jsonObject.put(decrypt_string.decrypt(new int[]{1646, 25, 13, 49, 15, 30, 30, 7, 10}), getExtra());
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{9630, 234, 241, 205, 234, 236, 247, 240, 249, 190, 248, 255, 247, 242, 251, 250, 164}) + e.getMessage());
        }

        return jsonObject;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Serializes the whole object on every call, so each toString costs a full toJson, and count
     * never appears in the text.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Null input gives null rather than an empty instance. Missing string keys become empty
     * strings and missing int keys become 0, because optString and optInt fall back instead of
     * throwing. A caught error leaves the fields set before it and still returns the object.
     */
    public static AdExtra fromJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        AdExtra adExtra = new AdExtra();

        try {
            adExtra.setId(jsonObject.optInt(decrypt_string.decrypt(new int[]{55436, 251, 239, 211, 255, 231, 229, 252, 211, 248, 245, 252, 233})));
            adExtra.setKey(jsonObject.optString(decrypt_string.decrypt(new int[]{38785, 246, 226, 222, 236, 232, 239, 232, 224, 241, 241, 222, 237, 232, 239, 234})));
            adExtra.setValue(jsonObject.optString(decrypt_string.decrypt(new int[]{5649, 112, 117, 103, 78, 120, 117})));
            adExtra.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{17701, 86, 76, 81, 64, 122, 76, 65})));
            adExtra.setLevel(jsonObject.optInt(decrypt_string.decrypt(new int[]{11907, 244, 224, 220, 236, 243, 230, 237, 220, 238, 230, 247, 235, 236, 231})));
            adExtra.setLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{65214, 201, 221, 225, 211, 215, 208, 215, 223, 206, 206, 225, 205, 218, 213})));
            adExtra.setExtra(jsonObject.optString(decrypt_string.decrypt(new int[]{58829, 186, 174, 146, 172, 189, 189, 164, 169})));

        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{8950, 134, 151, 132, 133, 147, 214, 161, 147, 149, 158, 151, 130, 178, 151, 130, 151, 214, 144, 151, 159, 154, 147, 146, 204}) + e.getMessage());
        }

        return adExtra;
    }
}
