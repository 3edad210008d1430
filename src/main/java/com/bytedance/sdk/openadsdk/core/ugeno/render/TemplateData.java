package com.bytedance.sdk.openadsdk.core.ugeno.render;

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
}
