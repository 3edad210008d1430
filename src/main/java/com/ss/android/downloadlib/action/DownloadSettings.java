package com.ss.android.downloadlib.action;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadModel2;

import org.json.JSONObject;

/**
 * The engine settings that apply to an ad download: the download settings its model carries,
 * read through the engine's settings (which fall back to the global ones).
 */
public class DownloadSettings {

    /**
     * The download settings JSON of the model, or null when there is no model or it has none.
     */
    public static JSONObject getModelSettings(DownloadModel model) {
        return model != null ? model.getDownloadSettings() : null;
    }

    /**
     * The settings of the model's download; without model settings these are the global ones.
     */
    public static com.ss.android.socialbase.downloader.registry.DownloadSettings getDownloaderForModel(DownloadModel model) {
        return com.ss.android.socialbase.downloader.registry.DownloadSettings.fromJson(getModelSettings(model));
    }

    /**
     * The settings of the ad's model, as getDownloaderForModel; the global ones without an ad.
     */
    public static com.ss.android.socialbase.downloader.registry.DownloadSettings getDownloaderByAd(AdDownloadModel2 ad) {
        return getDownloaderForModel(ad != null ? ad.getModel() : null);
    }

    // Ad settings (read from the ad model's download settings, else the global ones).

    /** Whether install polling for the ad is on in its settings. */
    public static boolean isAdEnabledInSettings(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("install_check_enabled", 0) == 1;
    }

    /** Whether the ad's local install window (a wait before the download goes on) is on. */
    public static boolean isAdEnabledInLocal(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("install_window_enabled", 0) == 1;
    }

    /** Whether the ad's Wi-Fi prompt may be skipped (the download waits for Wi-Fi at once). */
    public static boolean isEligibleAd(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("wifi_prompt_skippable", 0) == 1;
    }

    /** As isEligibleAd, for a download that is not an ad's. */
    public static boolean isDirectAdAllowed(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("direct_wifi_prompt_skippable", 0) == 1;
    }

    /** The ms to wait before the first install poll. */
    public static int getAdIntSetting(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("install_check_idle_ms", 1000);
    }

    /** How many install polls are made. */
    public static int getAdRetryLimit(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("install_check_retries", 3);
    }

    /** The least number of polls before an install counts as missed. */
    public static int getMaxRetryCount(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getInt("install_check_wait_polls", 3);
    }

    /** The least ms before an install counts as missed. */
    public static long getMaxWaitTime(AdDownloadModel2 ad) {
        return getDownloaderByAd(ad).getLong("install_check_wait_ms", 10000L);
    }

    /** The model's quick-launch mode (0: none). */
    public static int getModelSettingInt(DownloadModel model) {
        return getDownloaderForModel(model).getInt("quick_launch_mode", 0);
    }

    /**
     * Where the model's download is saved: 0 the default folder, 1 or 3 the app's external download
     * folder, 2 or 4 its internal files folder (see DownloadStarter.resolveSavePath).
     */
    public static int getDownloaderByAd(com.ss.android.socialbase.downloader.registry.DownloadSettings settings) {
        return settings.getInt("save_path_mode", 0);
    }

    // Per-download settings.

    private static com.ss.android.socialbase.downloader.registry.DownloadSettings forDownload(int downloadId) {
        return com.ss.android.socialbase.downloader.registry.DownloadSettings.get(downloadId);
    }

    /** Whether the download's local install window is on. */
    public static boolean isAdEnabledInLocal(int downloadId) {
        return forDownload(downloadId).getInt("install_window_enabled", 0) == 1;
    }

    /** Whether a cleanup may also delete the external cache directory. */
    public static boolean isDownloaderFlagOne(int downloadId) {
        return forDownload(downloadId).getInt("cleanup_external_cache", 0) == 1;
    }

    /** Whether a download waits (for a redirect delay or a clean-space dialog) before it starts, or its failure is cleaned up. */
    public static boolean isDownloaderFlagTwo(int downloadId) {
        return forDownload(downloadId).getInt("wait_before_start", 0) == 1;
    }

    /** Whether the start waits for the redirect's delay header. */
    public static boolean isDownloaderFlagLongOne(int downloadId) {
        return forDownload(downloadId).getInt("wait_for_redirect_delay", 0) == 1;
    }

    /** The ms the start waits at most. */
    public static long getDownloadLongDefault(int downloadId) {
        return forDownload(downloadId).getLong("start_wait_ms", 0L);
    }

    /** The ms added to a start's deadline. */
    public static long getDownloadLongSetting(int downloadId) {
        return forDownload(downloadId).getLong("start_deadline_extra_ms", 0L);
    }

    /** The share of the delay added to a start's deadline. */
    public static double getDelayRatio(int downloadId) {
        return forDownload(downloadId).getDouble("start_delay_ratio", 0d);
    }

    /** The share of a download's size a cleanup frees beyond the size itself. */
    public static double getDownloaderDoubleSetting(int downloadId) {
        return forDownload(downloadId).getDouble("cleanup_space_ratio", 0d);
    }
}
