package com.ss.android.downloadlib.action;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

/**
 * Feature switches of ad downloads read from a download's settings.
 */
public class DownloadFeatureSettings {
    static final String KEY_MEDIA_RENAME = "media_rename_enabled";

    /**
     * Whether a finished media (APK) download is renamed after its package; off unless set to 1.
     */
    public static boolean isMediaRenameEnabled(DownloadSettings settings) {
        return settings != null && settings.getInt(KEY_MEDIA_RENAME, 0) == 1;
    }
}
