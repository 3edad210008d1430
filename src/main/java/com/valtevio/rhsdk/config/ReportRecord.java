/*
 * Mutable holder for a URL, token and device id. There is no constructor with arguments, so all
 * three start null and are set only through the setters.
 */
package com.valtevio.rhsdk.config;

public class ReportRecord {

    private String url;
    private String token;
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
