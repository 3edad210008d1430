package com.bytedance.sdk.openadsdk.core.ugeno.template;

/**
 * The template an ad is rendered with: id, md5, URL and version, the template id and URL its config gives, and the label
 * and source of the item it renders.
 */
public class RenderInfo {
    private String id;
    private String md5;
    private String url;
    private String version;
    private String templateId;
    private String templateUrl;
    private String label;
    private String source;
    private String cacheKey;
    private boolean used;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The key the loaded template is kept under. */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The template's type, the first key its fetched document is kept under (TemplateStore); no file parses one. */
    public String getType() {
        return null;
    }

    /** Marks the template as taken up by a render (DynamicAdView marks it before it looks the template up). */
    public void markUsed() {
        used = true;
    }
}
