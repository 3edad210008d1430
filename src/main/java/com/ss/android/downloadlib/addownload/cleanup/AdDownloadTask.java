/*
 * Runs one cleanup attempt for a download that lacks space. It finds the cached ad record for the
 * DownloadInfo, frees storage through CacheCleaner and an optional file provider, then compares
 * free space on the data directory with what the download still needs. If enough is free it saves
 * the record, logs the bytes gained and restarts the download. Otherwise it hands the shortfall to
 * the file provider if one is set, or logs a failure event.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.os.Environment;
import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadTask implements Runnable {

    /**
     * Set once by the constructor; a null value makes run return at once.
     */
    private DownloadInfo downloadInfo;

    public AdDownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if (downloadInfo == null) {
            return;
        }
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        // Logged before any file is touched, so it is sent whatever the later space check decides.
        AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{10267, 120, 119, 126, 122, 117, 104, 107, 122, 120, 126, 68, 111, 122, 104, 112}), adInfo);
        // Space the download still needs is total size times one plus a per-download factor from
        // settings, minus bytes already fetched. E.g. factor 0.5, 100 MB total and 40 MB fetched
        // give 1.5 × 100 − 40 = 110 MB.
        final long minSize = Double.valueOf((DownloadSettings.getDownloaderDoubleSetting(downloadInfo.getId()) + 1.0) * downloadInfo.getTotalBytes()).longValue() - downloadInfo.getCurBytes();
        // Free bytes before cleanup, used only to report how much the cleanup gained.
        long before = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
        // Inner cleanup first
        if (DownloadGlobals.getFileProvider() != null) {
            DownloadGlobals.getFileProvider().prepareCleanup();
        }
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();

        if (DownloadSettings.isDownloaderFlagOne(adInfo.getPosition())) {
            CacheCleaner.deleteExternalCache(DownloadGlobals.getContext());
        }

        long after = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
        // Total free space is compared with the need, not the amount freed: 200 MB free against a
        // 110 MB need passes even if cleanup freed nothing.
        boolean success = after >= minSize;

        if (success) {
            adInfo.setEventTag(decrypt_string.decrypt(new int[]{19754, 27}));
            DownloadStore.getInstance().save(adInfo);
            JSONObject extra = new JSONObject();
            final String key = decrypt_string.decrypt(new int[]{38781, 12, 8, 20, 9, 24, 34, 30, 17, 24, 28, 19, 34, 14, 20, 7, 24});
            try {
                extra.putOpt(key, after - before);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{14455, 20, 27, 18, 22, 25, 4, 7, 22, 20, 18, 40, 19, 24, 0, 25, 27, 24, 22, 19, 40, 22, 17, 3, 18, 5, 40, 6, 2, 30, 3, 18, 40, 20, 27, 18, 22, 25}), extra, adInfo);
            // The restart comes only after the ad record is saved and the gain is logged.
            Downloader.getInstance(DownloadGlobals.getContext()).restart(downloadInfo.getId());
            return;
        }

        // With a provider set, an empty callback is stored under the ad's download URL and the
        // needed size goes to tryShow; the failure event below is then not sent.
        if (DownloadGlobals.getFileProvider() != null) {
            adInfo.setPaused(false);
            CleanupTracker.getInstance()
                    .putListener(adInfo.getDownloadUrl(), new CleanupCallback() {});
            if (DownloadGlobals.getFileProvider()
                    .tryShow(downloadInfo.getId(), downloadInfo.getUrl(), true, minSize)) {
                adInfo.setDialogShown(true);
            }
            return;
        }

        // Without a provider, a failure event is logged carrying the fixed value 3.
        JSONObject extra = new JSONObject();
        final String key = decrypt_string.decrypt(new int[]{34114, 49, 42, 45, 53, 29, 38, 43, 35, 46, 45, 37, 29, 48, 39, 49, 55, 46, 54});
        try {
            extra.putOpt(key, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{49649, 146, 157, 148, 144, 159, 130, 129, 144, 146, 148, 174, 134, 152, 159, 149, 158, 134, 174, 130, 153, 158, 134}), extra, adInfo);
    }
}
