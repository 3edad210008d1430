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
}
