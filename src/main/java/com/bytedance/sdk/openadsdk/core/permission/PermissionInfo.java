package com.bytedance.sdk.openadsdk.core.permission;

import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;

/**
 * What the device report may read, taken when it is made: the host's privacy choices, each allowed when the host
 * hands in none (as the report without the id cache reads them).
 */
public class PermissionInfo {
    private final boolean identifiers;
    private final boolean deviceInfo;
    private final boolean networkInfo;

    public PermissionInfo() {
        AdSettings settings = AdSettings.getInstance();
        InitConfig config = settings == null ? null : settings.getInitConfig();
        identifiers = config == null || config.allowsIdentifiers();
        deviceInfo = config == null || config.allowsDeviceInfo();
        networkInfo = config == null || config.allowsNetworkInfo();
    }

    public boolean allowsIdentifiers() {
        return identifiers;
    }

    public boolean allowsDeviceInfo() {
        return deviceInfo;
    }

    public boolean allowsNetworkInfo() {
        return networkInfo;
    }
}
