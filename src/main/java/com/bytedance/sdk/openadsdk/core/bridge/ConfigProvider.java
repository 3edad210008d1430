package com.bytedance.sdk.openadsdk.core.bridge;

/** A named source of config values that the plugin reads and writes through the provider manager. */
public interface ConfigProvider {
    String getName();

    String getValue(String key);

    void setValue(String key, String value);
}
