package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's landing page.
 */
public class LandingInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
