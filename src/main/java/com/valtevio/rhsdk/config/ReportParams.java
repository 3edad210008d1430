/*
 * Mutable holder for an app id, app key and channel. It is filled either by the three-argument
 * constructor or by the no-argument constructor followed by the setters.
 */
package com.valtevio.rhsdk.config;

public class ReportParams {
    private String appId;
    private String appKey;
    private String channel;

    public ReportParams(String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public ReportParams() {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
