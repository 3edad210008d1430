package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The ad's deep link: the URL it opens and its type, and the web URL and type it falls back to. No file names the
 * keys of its JSON, so they are the plain names of its fields.
 */
public class AdUrlInfo {
    private static String defaultUrl;
    private String url;
    private int type;
    private String fallbackUrl;
    private int fallbackType;

    public AdUrlInfo() {
    }

    public AdUrlInfo(JSONObject json) {
        url = json.optString("url", null);
        type = json.optInt("type");
        fallbackUrl = json.optString("fallback_url", null);
        fallbackType = json.optInt("fallback_type");
    }

    /**
     * The other's values that are set replace these.
     */
    public void merge(AdUrlInfo other) {
        if (other == null) {
            return;
        }
        if (!TextUtils.isEmpty(other.url)) {
            url = other.url;
        }
        if (other.type != 0) {
            type = other.type;
        }
        if (!TextUtils.isEmpty(other.fallbackUrl)) {
            fallbackUrl = other.fallbackUrl;
        }
        if (other.fallbackType != 0) {
            fallbackType = other.fallbackType;
        }
    }

    /**
     * Cleared before each deep-link attempt; no file reads it.
     */
    public static void setDefaultUrl(String url) {
        defaultUrl = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public int getFallbackType() {
        return fallbackType;
    }
}
