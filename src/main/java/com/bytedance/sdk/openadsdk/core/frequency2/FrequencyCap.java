package com.bytedance.sdk.openadsdk.core.frequency2;

import com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;

/** The frequency caps the plugin keeps through the provider manager: its values in their own key-value store. */
public class FrequencyCap implements ConfigProvider {
    private static final FrequencyCap instance = new FrequencyCap();

    public static FrequencyCap getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return "frequency_cap";
    }

    @Override
    public String getValue(String key) {
        return AdRequestHelper.buildRequest(getName()).getString(key, null);
    }

    @Override
    public void setValue(String key, String value) {
        AdRequestHelper.buildRequest(getName()).putString(key, value);
    }
}
