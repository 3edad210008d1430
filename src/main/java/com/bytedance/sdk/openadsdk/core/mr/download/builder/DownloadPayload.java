/*
 * A mutable holder of a name, URL, extra JSON and an ad, with chainable setters, that converts to
 * a JSON object and back. AdDownloadUtils stores its JSON form in a download model's extra.
 */
package com.bytedance.sdk.openadsdk.core.mr.download.builder;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadPayload {
    public AdData adModel;
    public JSONObject extra;
    public String name;
    public String url;

    public static DownloadPayload create() {
        return new DownloadPayload();
    }

    public DownloadPayload setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Null input gives null. Missing name or URL keys read as null because of the null default. An
     * exception leaves the fields not yet read as null, but a payload is still returned.
     */
    public static DownloadPayload fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String name = null;
        String url = null;
        JSONObject extra = null;
        AdData adData = null;
        try {
            name = json.optString(decrypt_string.decrypt(new int[]{9748, 96, 117, 115}), null);
            url = json.optString(decrypt_string.decrypt(new int[]{10151, 203, 198, 197, 194, 203}), null);
            extra = json.optJSONObject(decrypt_string.decrypt(new int[]{54656, 229, 248, 244, 242, 225}));
            adData = AdParser.parse(json.optJSONObject(decrypt_string.decrypt(new int[]{5252, 233, 229, 240, 225, 246, 237, 229, 232, 219, 233, 225, 240, 229})));
        } catch (Exception ignored) {
        }
        return create().setName(name).setUrl(url).setExtra(extra).setAdModel(adData);
    }

    public DownloadPayload setExtra(JSONObject extra) {
        this.extra = extra;
        return this;
    }

    /**
     * On Android, putting a null name or URL removes the key, so a null value leaves no entry.
     * Extra and ad are added only when present. An exception stops the writing, and the keys
     * written so far are returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{30254, 90, 79, 73}), this.name);
            json.put(decrypt_string.decrypt(new int[]{19278, 34, 47, 44, 43, 34}), this.url);
            JSONObject extraJson = this.extra;
            if (extraJson != null) {
                json.put(decrypt_string.decrypt(new int[]{3888, 85, 72, 68, 66, 81}), extraJson);
            }
            AdData adData = this.adModel;
            if (adData != null) {
                json.put(decrypt_string.decrypt(new int[]{11920, 253, 241, 228, 245, 226, 249, 241, 252, 207, 253, 245, 228, 241}), adData.toJson());
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    public DownloadPayload setAdModel(AdData adData) {
        this.adModel = adData;
        return this;
    }

    public DownloadPayload setName(String name) {
        this.name = name;
        return this;
    }
}
