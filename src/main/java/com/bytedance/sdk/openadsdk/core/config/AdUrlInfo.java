package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import org.json.JSONException;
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
    /**
     * 1 when the link may be opened in the app; other values ask the server for the link.
     */
    private int showType;
    private String schemeUrl;
    /**
     * The last open's result (1 opened, 0 failed) and the open status (2 once the app opener
     * took the link); set by the deep-link openers.
     */
    private int openResult;
    private int status;

    public AdUrlInfo() {
    }

    public AdUrlInfo(JSONObject json) {
        url = json.optString("url", null);
        type = json.optInt("type");
        fallbackUrl = json.optString("fallback_url", null);
        fallbackType = json.optInt("fallback_type");
        showType = json.optInt("show_type");
        schemeUrl = json.optString("scheme_url", null);
    }

    /**
     * Under the keys the constructor reads, so the ad's toJson writes back what was parsed.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("type", type);
            json.put("fallback_url", fallbackUrl);
            json.put("fallback_type", fallbackType);
            json.put("show_type", showType);
            json.put("scheme_url", schemeUrl);
        } catch (JSONException ignored) {
        }
        return json;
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
        if (other.showType != 0) {
            showType = other.showType;
        }
        if (!TextUtils.isEmpty(other.schemeUrl)) {
            schemeUrl = other.schemeUrl;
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

    public int getShowType() {
        return showType;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setOpenResult(int openResult) {
        this.openResult = openResult;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
