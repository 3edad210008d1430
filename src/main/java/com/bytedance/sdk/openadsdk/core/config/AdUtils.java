package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's download and click settings as the download, click and report code reads them. They are
 * read from the ad's download settings block (DownloadConfig, kept as the server sent it) under
 * plain keys, as no file names theirs; a value the block does not give keeps its plain default
 * (0, false, an empty text), which every caller handles as the ad's ordinary case.
 */
public class AdUtils {
    private final int status;
    private final boolean enabled;
    private final int downloadMode;
    private final int linkMode;
    private final int showToastType;
    private final int extraSettingValue;
    private final int clickReportMode;
    private final int adMode;
    private final String primaryInfo;
    private final String secondaryInfo;
    private final boolean enableAH;
    private final boolean enableAM;

    public AdUtils(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        status = json.optInt("status");
        enabled = json.optBoolean("enabled");
        downloadMode = json.optInt("download_mode");
        linkMode = json.optInt("link_mode");
        showToastType = json.optInt("show_toast_type");
        extraSettingValue = json.optInt("extra_setting_value");
        clickReportMode = json.optInt("click_report_mode");
        adMode = json.optInt("ad_mode");
        primaryInfo = json.optString("primary_info");
        secondaryInfo = json.optString("secondary_info");
        enableAH = json.optBoolean("enable_ah");
        enableAM = json.optBoolean("enable_am");
    }

    static AdUtils of(AdData adData) {
        DownloadConfig config = adData == null ? null : adData.getDownloadConfig();
        return new AdUtils(config == null ? null : config.toJson());
    }

    public int getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The download controller's AH switch for the ad's download (off unless the block turns it on). */
    public boolean getEnableAH() {
        return enableAH;
    }

    /** The download controller's AM switch for the ad's download (off unless the block turns it on). */
    public boolean getEnableAM() {
        return enableAM;
    }

    public static int getDownloadMode(AdData adData) {
        return of(adData).downloadMode;
    }

    public static int getLinkMode(AdData adData) {
        return of(adData).linkMode;
    }

    public static int getShowToastType(AdData adData) {
        return of(adData).showToastType;
    }

    public static int getExtraSettingValue(AdData adData) {
        return of(adData).extraSettingValue;
    }

    public static int getClickReportMode(AdData adData) {
        return of(adData).clickReportMode;
    }

    public static int getAdMode(AdData adData) {
        return of(adData).adMode;
    }

    public static String getPrimaryInfo(AdData adData) {
        return of(adData).primaryInfo;
    }

    public static String getSecondaryInfo(AdData adData) {
        return of(adData).secondaryInfo;
    }
}
