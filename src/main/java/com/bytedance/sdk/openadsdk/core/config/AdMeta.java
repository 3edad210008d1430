/*
 * Turns a JSON object into a plain holder of ad fields and can write it back. fromJson reads each
 * field with the opt family of getters, so absent keys leave defaults instead of throwing. It
 * hands the two nested objects to the Location2 and Size2 parsers, which return null when their
 * object is missing. toJson writes the fields into a new object, adds the nested parts only when
 * they exist, and stops at the first JSONException while keeping what it has written. The getters
 * only read the parsed state, except getEntries, which renders the array as text.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMeta {
    /**
     * getEntries turns this array into text on each call, while getEntries2 hands out this same
     * array object.
     */
    private JSONArray entries;
    private String sourceName;
    private boolean playable;
    private Size2 size;
    private String description;
    private boolean enabled;
    private String url;
    /**
     * Null when the input has no nested object under its key, because Location2.fromJson returns
     * null then; toJson then writes no key for it.
     */
    private Location2 geo;
    /**
     * Defaults to 0 when the key is missing or is not a number; only the value 2 counts for
     * isInteractive.
     */
    private int type;
    private String title;
    /** Whether the meta supports the live room, with its two values; plain keys, which no file names. */
    private boolean supported;
    /**
     * These are raw values read with opt, so any JSON type is kept as it came and null means the
     * key was absent. toJson writes them with putOpt, which skips nulls.
     */
    private Object primaryValue;
    private Object secondaryValue;

    /**
     * Returns null for null input. Even an empty object gives a full instance: optString yields an
     * empty string, optBoolean false and optInt 0, while the array, the nested objects and the raw
     * values stay null.
     */
    public static AdMeta fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AdMeta adMeta = new AdMeta();
        adMeta.title = jsonObject.optString(decrypt_string.decrypt(new int[]{13907, 35, 33, 60, 62, 60, 39, 58, 60, 61, 12, 58, 55}));
        adMeta.playable = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{16942, 71, 93, 113, 93, 71, 66, 75, 64, 90, 113, 79, 91, 90, 70}), false);
        adMeta.enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{46817, 132, 143, 128, 131, 141, 132, 190, 145, 141, 128, 152, 128, 131, 141, 132, 190, 128, 148, 149, 137}), false);
        adMeta.sourceName = jsonObject.optString(decrypt_string.decrypt(new int[]{27347, 178, 164, 182, 190, 182, 140, 178, 180, 161, 182, 182, 190, 182, 189, 167, 160}));
        adMeta.description = jsonObject.optString(decrypt_string.decrypt(new int[]{20249, 120, 110, 124, 116, 124, 70, 105, 107, 112, 111, 120, 122, 96}));
        adMeta.url = jsonObject.optString(decrypt_string.decrypt(new int[]{8537, 53, 48, 47, 60, 6, 58, 42, 51, 6, 53, 48, 59, 43, 56, 6, 41, 56, 43, 56, 52}));
        adMeta.entries = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{44609, 53, 32, 50, 42, 50}));
        adMeta.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{12420, 232, 237, 242, 225, 219, 244, 232, 229, 253, 229, 230, 232, 225}));
        // The nested parsers return null for a missing object, so geo and size can be null while
        // every other field is filled.
        adMeta.geo = Location2.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{45172, 4, 6, 27, 16, 1, 23, 0})));
        adMeta.supported = jsonObject.optBoolean("supported", false);
        adMeta.primaryValue = jsonObject.opt("primary_value");
        adMeta.secondaryValue = jsonObject.opt("secondary_value");
        adMeta.size = Size2.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{41613, 238, 226, 248, 253, 226, 227})));
        return adMeta;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isPlayable() {
        return playable;
    }

    public Size2 getSize() {
        return size;
    }

    /**
     * Both parts must hold. With type 2 and enabled false the result is false, and with type 1 and
     * enabled true it is also false.
     */
    public boolean isInteractive() {
        return type == 2 && enabled;
    }

    public boolean isSupported() {
        return supported;
    }

    public Object getPrimaryValue() {
        return primaryValue;
    }

    public Object getSecondaryValue() {
        return secondaryValue;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Location2 getGeo() {
        return geo;
    }

    public String getTitle() {
        return title;
    }

    /** The entries as the JSON text the live plugin is handed; null without entries. */
    public String getEntries() {
        // A new string is built on each call from the current array, so changes made through
        // getEntries2 show up here.
        return entries == null ? null : entries.toString();
    }

    /**
     * Returns the array held by this meta, not a copy, so changing it also changes what toJson and
     * getEntries produce.
     */
    public JSONArray getEntries2() {
        return entries;
    }

    /**
     * If one put throws, the exception is printed and the object built up to that point is
     * returned, so the caller always gets a non-null object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{45569, 113, 115, 110, 108, 110, 117, 104, 110, 111, 94, 104, 101}), title);
            json.put(decrypt_string.decrypt(new int[]{30732, 101, 127, 83, 127, 101, 96, 105, 98, 120, 83, 109, 121, 120, 100}), playable);
            json.put(decrypt_string.decrypt(new int[]{38184, 77, 70, 73, 74, 68, 77, 119, 88, 68, 73, 81, 73, 74, 68, 77, 119, 73, 93, 92, 64}), enabled);
            json.put(decrypt_string.decrypt(new int[]{10196, 181, 163, 177, 185, 177, 139, 181, 179, 166, 177, 177, 185, 177, 186, 160, 167}), sourceName);
            json.put(decrypt_string.decrypt(new int[]{56655, 46, 56, 42, 34, 42, 16, 63, 61, 38, 57, 46, 44, 54}), description);
            json.put(decrypt_string.decrypt(new int[]{15521, 205, 200, 215, 196, 254, 194, 210, 203, 254, 205, 200, 195, 211, 192, 254, 209, 192, 211, 192, 204}), url);
            json.put(decrypt_string.decrypt(new int[]{20178, 166, 179, 161, 185, 161}), this.entries);
            json.put(decrypt_string.decrypt(new int[]{25116, 112, 117, 106, 121, 67, 108, 112, 125, 101, 125, 126, 112, 121}), type);
            json.put("supported", supported);
            json.putOpt("primary_value", primaryValue);
            json.putOpt("secondary_value", secondaryValue);
            // geo and size are written only when present. Their own toJson swallows its errors, so
            // a partly filled nested object can end up here.
            if (geo != null) {
                json.put(decrypt_string.decrypt(new int[]{7067, 235, 233, 244, 255, 238, 248, 239}), geo.toJson());
            }
            if (size != null) {
                json.put(decrypt_string.decrypt(new int[]{50184, 107, 103, 125, 120, 103, 102}), size.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Holds a place read from a nested object. The fields are package-private with getters only,
     * and fromJson is what fills them.
     */
    public static class Location2 {
        double longitude;
        String address;
        double latitude;
        String region;

        public static Location2 fromJson(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            Location2 location2 = new Location2();
            location2.address = jsonObject.optString(decrypt_string.decrypt(new int[]{29284, 16, 13, 16, 8, 1}));
            location2.region = jsonObject.optString(decrypt_string.decrypt(new int[]{4087, 158, 154, 150, 144, 146}));
            // optDouble yields NaN when the key is missing or not numeric, so an incomplete object
            // gives NaN coordinates.
            location2.latitude = jsonObject.optDouble(decrypt_string.decrypt(new int[]{34805, 133, 135, 156, 150, 144}));
            location2.longitude = jsonObject.optDouble(decrypt_string.decrypt(new int[]{56066, 109, 112, 107, 101, 107, 108, 93, 114, 112, 107, 97, 103}));
            return location2;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{33899, 31, 2, 31, 7, 14}), address);
                json.put(decrypt_string.decrypt(new int[]{20362, 227, 231, 235, 237, 239}), region);
                // JSONObject rejects NaN with a JSONException. A location parsed without a
                // latitude therefore stops here, and the result has only the two string fields.
                json.put(decrypt_string.decrypt(new int[]{7088, 192, 194, 217, 211, 213}), latitude);
                json.put(decrypt_string.decrypt(new int[]{32634, 21, 8, 19, 29, 19, 20, 37, 10, 8, 19, 25, 31}), longitude);
            } catch (JSONException e) {
                // keep the fields written before the failure
            }
            return json;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Width and height are 0 when their keys are missing, because optInt defaults to 0 and
     * fromJson does no checking of ranges.
     */
    public static class Size2 {
        int width;
        int height;

        public static Size2 fromJson(JSONObject jsonObject) {
            if (jsonObject == null) return null;
            Size2 size2 = new Size2();
            size2.width = jsonObject.optInt(decrypt_string.decrypt(new int[]{12730, 219, 215, 213, 207, 212, 206}));
            size2.height = jsonObject.optInt(decrypt_string.decrypt(new int[]{29064, 252, 224, 250, 237, 251, 224, 231, 228, 236}));
            return size2;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{19088, 241, 253, 255, 229, 254, 228}), width);
                json.put(decrypt_string.decrypt(new int[]{64560, 68, 88, 66, 85, 67, 88, 95, 92, 84}), height);
            } catch (JSONException e) {
                // keep the fields written before the failure
            }
            return json;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
