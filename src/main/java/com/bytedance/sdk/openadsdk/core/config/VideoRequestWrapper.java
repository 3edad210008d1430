/*
 * Presents an ad's compliance info through the video-info interface. The constructor takes the
 * ComplianceInfo from the AdData once, and each getter forwards to it. With no ad or no compliance
 * info, the extra-info, permission, permission-URL and function-description-URL getters return
 * null, while the app-version, developer-name, privacy-URL and app-name getters return decoded
 * default strings.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.ad.data.compliance.ComplianceInfoProvider;
import com.common.decrypt_string;

import java.util.Map;

public class VideoRequestWrapper extends ComplianceInfoProvider implements com.bytedance.sdk.openadsdk.api.ad.model.VideoInfo {
    /**
     * Null when built from a null ad, or when the ad has no compliance info.
     */
    private ComplianceInfo info;

    public VideoRequestWrapper(AdData adData) {
        if (adData == null) {
            return;
        }
        // This may store null; every getter checks for that first, so none throws when the info is
        // missing.
        this.info = adData.getComplianceInfo();
    }

    @Override
    public String getExtraInfo() {
        if (info == null) {
            return null;
        }
        return info.getExtraInfo();
    }

    @Override
    public Map<String, String> getPermissions() {
        if (info == null) {
            return null;
        }
        return info.getPermissions();
    }

    @Override
    public String getAppVersion() {
        if (info == null) {
            return decrypt_string.decrypt(new int[]{60358});
        }
        return info.getAppVersion();
    }

    @Override
    public String getDeveloperName() {
        if (info == null) {
            return decrypt_string.decrypt(new int[]{63696});
        }
        return info.getDeveloperName();
    }

    @Override
    public String getPermissionUrl() {
        if (info == null) {
            return null;
        }
        return info.getPermissionUrl();
    }

    @Override
    public String getFunctionDescUrl() {
        if (info == null) {
            return null;
        }
        return info.getFunctionDescUrl();
    }

    @Override
    public String getPrivacyUrl() {
        if (info == null) {
            return decrypt_string.decrypt(new int[]{53100});
        }
        return info.getPrivacyUrl();
    }

    @Override
    public String getAppName() {
        if (info == null) {
            return decrypt_string.decrypt(new int[]{15982});
        }
        return info.getAppName();
    }
}
