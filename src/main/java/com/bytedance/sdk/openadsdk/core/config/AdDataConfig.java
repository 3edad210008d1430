/*
 * Wraps one JSON item, reading an int priority and two strings, source and label, from it when
 * constructed. getJson and getData both return that same object. toJson builds a fresh object from
 * the three fields under the same keys the constructor reads. The flag lives only in memory:
 * setFlag writes it, and it is never read from or written to JSON.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataConfig {

    private int priority;

    private JSONObject json;

    private String label;

    private String source;

    private boolean flag;

    /**
     * A null argument leaves json, label and source null and priority 0. For a non-null object,
     * optInt and optString give 0 and an empty string for absent keys.
     */
    public AdDataConfig(JSONObject json) {
        if (null != json) {
            this.json = json;
            this.priority = json.optInt(decrypt_string.decrypt(new int[]{3603, 119, 122, 114, 127, 124, 116, 76, 103, 106, 99, 118}));
            this.source = json.optString(decrypt_string.decrypt(new int[]{63119, 251, 234, 226, 255, 227, 238, 251, 234, 208, 250, 253, 227}));
            this.label = json.optString(decrypt_string.decrypt(new int[]{43295, 107, 122, 114, 111, 115, 126, 107, 122, 64, 114, 123, 42}));
        }

        RenderInfo info = new RenderInfo();
        info.setLabel(getLabel());
        info.setSource(getSource());
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getJson() {
        return json;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getSource() {
        return source;
    }

    public JSONObject getData() {
        return json;
    }

    /**
     * The item as the constructor reads it: priority, source and label under its keys.
     */
    public JSONObject toJson() {
        // In org.json, put with a null value removes the key. A config built from null JSON
        // therefore yields an object holding only priority 0.
        JSONObject item = new JSONObject();
        try {
            item.put(decrypt_string.decrypt(new int[]{3603, 119, 122, 114, 127, 124, 116, 76, 103, 106, 99, 118}), priority);
            item.put(decrypt_string.decrypt(new int[]{63119, 251, 234, 226, 255, 227, 238, 251, 234, 208, 250, 253, 227}),
                    source);
            item.put(decrypt_string.decrypt(new int[]{43295, 107, 122, 114, 111, 115, 126, 107, 122, 64, 114, 123, 42}),
                    label);
        } catch (JSONException ignored) {
        }
        return item;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
