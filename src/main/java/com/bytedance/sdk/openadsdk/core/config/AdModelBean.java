package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad model a deep-link click handler is given: the name of the deep link among the ad's
 * named configs (NamedConfigs).
 */
public class AdModelBean {
    public String deepLink;
}
