package com.bytedance.sdk.openadsdk.ad.data.compliance;

import java.util.Map;

/**
 * An ad's compliance info as the SDK hands it on: the app's version, developer, name, permissions and the pages that
 * describe them.
 */
public abstract class ComplianceInfoProvider {

    public abstract String getExtraInfo();

    public abstract Map<String, String> getPermissions();

    public abstract String getAppVersion();

    public abstract String getDeveloperName();

    public abstract String getPermissionUrl();

    public abstract String getFunctionDescUrl();

    public abstract String getPrivacyUrl();

    public abstract String getAppName();
}
