package com.bytedance.sdk.openadsdk.core.ugeno.template;

/**
 * The template an ad is rendered with: id, md5, URL and version.
 */
public class RenderInfo {
    private String id;
    private String md5;
    private String url;
    private String version;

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
}
