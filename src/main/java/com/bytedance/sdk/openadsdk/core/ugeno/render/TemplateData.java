package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template data an ad carries for its template render: id, extra, style, version and options.
 */
public class TemplateData {
    private String id;
    private String extra;
    private String style;
    private String version;
    private JSONObject options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    /** The data as the ad's JSON holds it (AdData.toJson writes it, AdParser reads it back). */
    public JSONObject toJson() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(decrypt_string.decrypt(new int[]{9375, 239, 237, 240, 251, 234, 252, 235, 192, 246,
                    241, 249, 240, 236}), getId());
            dataJson.put(decrypt_string.decrypt(new int[]{61794, 1, 13, 23, 18, 13, 12}), getExtra());
            dataJson.put(decrypt_string.decrypt(new int[]{64330, 56, 47, 36, 46, 47, 56, 21, 41, 37, 36, 44, 35,
                    45}), getStyle());
            dataJson.put(decrypt_string.decrypt(new int[]{22641, 29, 24, 7, 20, 46, 3, 30, 30, 28, 46, 21, 16, 5,
                    16}), getVersion());
            dataJson.putOpt(decrypt_string.decrypt(new int[]{26230, 19, 21, 41, 27, 23, 26, 26, 41, 21, 25, 24,
                    16}), getOptions());
        } catch (JSONException ignored) {
            // only a null key throws, and the keys are constants
        }
        return dataJson;
    }
}
