/*
 * Holds an app's detail block as plain mutable fields, each written and read through its own
 * setter and getter with no checks or conversion. Nothing is filled in at construction, so an
 * unset text or JSON field reads as null and an unset score reads as 0.0.
 */
package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The app's detail block: developer, version, permissions and the links the compliance views open.
 */
public class AppDetailInfo {
    private String developerName;
    private String versionName;
    /**
     * Stored as the JSON object handed to setPermissions, not parsed into entries; the getter
     * returns that same reference, so a caller's later change to it shows here too.
     */
    private JSONObject permissions;
    private String privacyUrl;
    private String packageName;
    private String appName;
    /**
     * Reads 0.0 until set, which a reader cannot tell apart from a real score of zero.
     */
    private double score;
    private String permissionUrl;
    private String registerNumber;
    private String descUrl;
    /**
     * Kept as text exactly as set; nothing here parses or checks its format.
     */
    private String updateTime;

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public JSONObject getPermissions() {
        return permissions;
    }

    /**
     * A null is stored as given and clears any permissions set before.
     */
    public void setPermissions(JSONObject permissions) {
        this.permissions = permissions;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
