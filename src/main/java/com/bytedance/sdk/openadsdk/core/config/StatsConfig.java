/*
 * Mutable holder for one string, null until setValue is called.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's stats value.
 */
public class StatsConfig {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
