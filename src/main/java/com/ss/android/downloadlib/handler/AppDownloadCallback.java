/*
 * Turns status callbacks from the download engine into ad event reports, and hands install, cancel
 * and cleanup hooks to the ad download layer. Every status event first loads the download record
 * by id from the downloader, then its ad info from DownloadCache, and it returns silently if
 * either is missing. Status codes 1, 3, 5, 6 and 7 each lead to their own reporting step, and
 * codes 3, 5, 6 and 7 send an event label under one shared tag. A cancel is logged either as a
 * failure or as a status report, chosen by a per-download setting. Install interception and
 * cleanup defer to the settings provider in DownloadGlobals and to DownloadDataCleaner.
 */
package com.ss.android.downloadlib.handler;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadDataCleaner;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadMonitor;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

public class AppDownloadCallback implements DownloadStatusReporter {

    /**
     * Holds the application context rather than the caller's, so this long-lived callback does not
     * keep a shorter-lived context such as an activity alive.
     */
    private Context appContext;

    public AppDownloadCallback(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void onAppInstalled(Context context, String packageName) {
        // Install handling is fully delegated to the controller singleton, and the context
        // argument is not used.
        AdDownloadController2.getInstance().handleAppInstalled(packageName);
    }

    @Override
    public void onStatusEvent(int downloadId, int status, String message, int type, long lastUpdate) {

        if (appContext == null) return;
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        // Records still at status 0 are skipped, as are records with no ad info in the cache
        // below, so only downloads known to the ad layer are reported.
        if (downloadInfo == null || downloadInfo.getStatus() == 0)
            return;
        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (downloadAdInfo == null) return;

        // This tag is shared by the labels sent in cases 3, 5, 6 and 7.
        String tag = decrypt_string.decrypt(new int[]{45432, 28, 23, 15, 22, 20, 23, 25, 28, 39, 22, 23, 12, 17, 30, 17, 27, 25, 12, 17, 23, 22});
        switch (status) {
            case 1:
                // For status 1 the controller always hears of the start, but the monitor event
                // below fires only when the mime type equals one fixed value.
                AdDownloadController2.handleDownloadStart(downloadInfo, downloadAdInfo);

                String mineType = downloadInfo.getMimeType();
                // The constant is the receiver, so a null mime type gives false rather than a
                // NullPointerException.
                if (decrypt_string.decrypt(new int[]{13760, 161, 176, 176, 172, 169, 163, 161, 180, 169, 175, 174, 239, 182, 174, 164, 238, 161, 174, 164, 178, 175, 169, 164, 238, 176, 161, 163, 171, 161, 167, 165, 237, 161, 178, 163, 168, 169, 182, 165}).equals(mineType)) {
                    DownloadMonitor.getInstance().handleDownloadEvent(
                            downloadInfo, downloadAdInfo.getAdId(), downloadAdInfo.getExtraValue(),
                            downloadAdInfo.getLogExtra(), downloadInfo.getTitle(), downloadAdInfo.getPackageName(), downloadInfo.getTargetFilePath()
                    );
                }
                break;
            case 3:
                // Progress fields are filled into a fresh JSON object, which goes out as the extra
                // payload of the event.
                JSONObject jsonObject = AdDownloadController2.fillDownloadProgress(new JSONObject(), downloadInfo);
                AdEventLogger.getInstance().sendEventWithLabelAndExtra(tag, decrypt_string.decrypt(new int[]{29384, 172, 167, 191, 166, 164, 167, 169, 172, 151, 166, 167, 188, 161, 174, 161, 171, 169, 188, 161, 167, 166, 151, 161, 166, 187, 188, 169, 164, 164}), jsonObject, downloadAdInfo);
                break;
            case 5:
                AdEventLogger.getInstance().sendEventWithLabel(tag, decrypt_string.decrypt(new int[]{26393, 125, 118, 110, 119, 117, 118, 120, 125, 70, 119, 118, 109, 112, 127, 112, 122, 120, 109, 112, 118, 119, 70, 105, 120, 108, 106, 124}), downloadAdInfo);
                break;
            case 6:
                AdEventLogger.getInstance().sendEventWithLabel(tag, decrypt_string.decrypt(new int[]{31062, 50, 57, 33, 56, 58, 57, 55, 50, 9, 56, 57, 34, 63, 48, 63, 53, 55, 34, 63, 57, 56, 9, 53, 57, 56, 34, 63, 56, 35, 51}), downloadAdInfo);
                break;
            case 7:
                AdEventLogger.getInstance().sendEventWithLabel(tag, decrypt_string.decrypt(new int[]{15639, 115, 120, 96, 121, 123, 120, 118, 115, 72, 121, 120, 99, 126, 113, 126, 116, 118, 99, 126, 120, 121, 72, 116, 123, 126, 116, 124}), downloadAdInfo);
                break;
            // Any other status sends no event.
            default:
                break;
        }
    }

    @Override
    public boolean interceptInstall(int downloadId, boolean isSuccess) {
        if (DownloadGlobals.getSettingsProvider() != null) {
            // Returns the provider's answer for the success flag; with no provider the result is
            // false, and the download id is never used.
            return DownloadGlobals.getSettingsProvider().shouldNotify(isSuccess);
        }
        return false;
    }

    @Override
    public void onDownloadCanceled(DownloadInfo info) {
        if (info == null) {
            return;
        }

        // The task manager is notified before the cancel is logged.
        DownloadTaskManager.getInstance().notifyDownloadInfo(info);
        String logName1 = decrypt_string.decrypt(new int[]{59038, 236, 251, 238, 241, 236, 234, 193, 250, 241, 233, 240, 242, 241, 255, 250, 193, 253, 255, 240, 253, 251, 242});
        // The setting is read per download id and defaults to 1 when absent; a value of 1 reports
        // a failure, and any other value sends a status report, both with error code 1012 and the
        // same message.
        int type =  DownloadSettings.get(info.getId()).getInt(logName1, 1);
        String message = decrypt_string.decrypt(new int[]{49047});
        if (type == 1) {
            AdEventLogger.getInstance().onDownloadFailed(info, new BaseException(1012, message));
        } else {
            AdEventLogger.getInstance().sendDownloadStatus(info, new BaseException(1012, message));
        }

    }

    @Override
    public boolean shouldIntercept() {
        // Interception follows the cleaner's enabled flag.
        return DownloadDataCleaner.getInstance().isCleanEnabled();
    }

    @Override
    public void reportEvent(int downloadId, int status, String downloadUrl, String packageName, String extra) {
        if (appContext == null) return;
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        // Only records at status -3 are cleaned, and an unknown id or any other status is ignored;
        // the package name is set first so the cleaner sees the reported package.
        if (downloadInfo != null && downloadInfo.getStatus() == -3) {
            downloadInfo.setPackageName(packageName);
            DownloadDataCleaner.getInstance().cleanDownload(appContext, downloadInfo);

        }
    }
}
