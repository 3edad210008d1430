package com.bytedance.sdk.component.adexpress.template.model;

/**
 * A template to cache: its name, where to fetch it, its version, type and content (when the
 * caller has them already) and the session it is kept for.
 */
public class TemplateRequest {
    public String name;
    public String url;
    public String version;
    public String mime;
    public String resource;
    public String key;
}
