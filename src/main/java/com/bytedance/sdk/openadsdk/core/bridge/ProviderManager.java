/*
 * Registry that routes string config reads and writes by provider name. The constructor registers
 * five providers, keyed by their getName(). A name found in the map goes to that provider's
 * getValue or setValue; any other name is handled through AdRequestHelper.buildRequest. The
 * singleton is built lazily with double-checked locking on a volatile field.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import com.bytedance.sdk.openadsdk.core.frequency2.FrequencyCap;
import com.bytedance.sdk.openadsdk.core.device2.DeviceLevelManager;
import com.bytedance.sdk.openadsdk.core.stats.SdkStatsReporter;
import com.bytedance.sdk.openadsdk.core.wifi.WifiConfigManager;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ProviderManager {
    private static volatile ProviderManager instance;
    /**
     * Filled only in the constructor and only read afterwards; a provider whose name repeats an
     * earlier one replaces it.
     */
    private Map<String, ConfigProvider> providers = new HashMap<String, ConfigProvider>();
    
    private ProviderManager() {
        register(WifiConfigManager.getInstance());
        register(DeviceLevelManager.getInstance());
        register(SdkStatsReporter.getInstance());
        register(FrequencyCap.getInstance());
        register(com.bytedance.sdk.openadsdk.core.u.b.RenderCounters.getInstance());
    }
    
    /**
     * The volatile field plus the second null check inside the lock ensure that concurrent first
     * callers construct, and all see, one fully built instance.
     */
    public static ProviderManager getInstance() {
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }
    
    private void register(ConfigProvider provider) {
        String key = provider.getName();
        providers.put(key, provider);
    }
    
    public String getConfigValue(String providerName, String configKey) {
        String payload = null;
        
        // Example: a registered name returns whatever that provider's getValue gives, possibly
        // null; an unknown name reads the key through the helper with a fixed default.
        if (providers.containsKey(providerName)) {
            ConfigProvider provider = providers.get(providerName);
            payload = provider.getValue(configKey);
        } else {
            // 未注册的名称交给 AdRequestHelper 按名称处理
            String defaultValue = decrypt_string.decrypt(new int[]{60213});
            payload = AdRequestHelper.buildRequest(providerName).getString(configKey, defaultValue);
        }
        
        return payload;
    }
    
    public void setConfigValue(String providerName, String configKey, String value) {
        // Writes follow the same containsKey test as reads, choosing between the registered
        // provider and AdRequestHelper.
        if (providers.containsKey(providerName)) {
            ConfigProvider provider = providers.get(providerName);
            provider.setValue(configKey, value);
        } else {
            AdRequestHelper.buildRequest(providerName).putString(configKey, value);
        }
    }
}
