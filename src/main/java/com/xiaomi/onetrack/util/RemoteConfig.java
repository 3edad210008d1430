package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The app config that the common-config server sends back, and that server's address.
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private volatile JSONObject appConfig = new JSONObject();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The common-config server's address is not in the first commit (README "Hidden strings"),
     * so there is none to give.
     */
    public String getCommonConfigUrl() {
        return null;
    }

    public void updateAppConfig(JSONObject config) {
        appConfig = config;
    }

    /**
     * A feature is off when the app config holds true under its tag.
     */
    public boolean isDisabled(String tag) {
        return appConfig.optBoolean(tag, false);
    }
}
