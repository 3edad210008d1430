package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's activity (its id).
 */
public class ActivityInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
