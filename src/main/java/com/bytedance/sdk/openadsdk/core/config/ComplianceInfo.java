package com.bytedance.sdk.openadsdk.core.config;

import java.util.Map;
import org.json.JSONArray;

/**
 * The ad's compliance block: what the app's compliance views show (app, developer, version, permissions, privacy and function links) and its content as it came.
 */
public class ComplianceInfo {
    private String content;
    private String appName;
    private String appVersion;
    private String developerName;
    private String extraInfo;
    private String functionDescUrl;
    private String permissionUrl;
    private Map<String, String> permissions;
    private String privacyUrl;
    private JSONArray items;
    private int type;

    /** The app's package as the compliance block names it; no file reads one into it: null. */
    public String getPackageName() {
        return null;
    }

    /** The app's publisher as the compliance block names it; no file reads one into it: null. */
    public String getPublisherName() {
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public Map<String, String> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<String, String> permissions) {
        this.permissions = permissions;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /** The dialog's ratio that the app config carries: no file gives one (0). */
    public float getRatio() {
        return 0;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
