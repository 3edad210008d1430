/*
 * Receives downloader callbacks, reports restart events, and on finish schedules follow-up
 * reminders through AdDownloadEventHandler. onFinish waits 5 seconds, reloads the ad cache and
 * puts each eligible ad through at most one of three branches. Each branch keeps its own counter
 * in the download's DB JSON data, capped by a per-download setting that defaults to 1.
 * reportDownloadEvent uses a status code of -1 saved in DownloadStore to skip repeated non-retry
 * reports. onStart and onDownloadsRestart do nothing.
 */
package com.ss.android.downloadlib.handler;

import androidx.annotation.WorkerThread;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.DownloadEventListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.List;

import org.json.JSONObject;

public class DownloadStatusListener implements DownloadEventHandler, DownloadEventListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onDownloadRestart(DownloadInfo info, boolean isInstallRetry) {
        if (info == null) return;
        // The real status and the retry flag are passed through unchanged; a null info is ignored.
        reportDownloadEvent(info, info.getRealStatus(), isInstallRetry);
    }

    @Override
    public void onFinish() {
        // The sweep runs on ThreadPoolManager after 5000 ms, not on the caller's thread.
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // Reloaded before iterating so the map reflects stored ads, not just those cached
                // in memory.
                DownloadCache.getInstance().loadAdInfos();
                for (DownloadAdInfo adInfo:DownloadCache.getInstance().getAdInfoMap().values()){
                    int downloadId = adInfo.getPosition();
                    // A position of 0 is skipped, so it is never treated as a download id.
                    if(downloadId == 0){
                        continue;
                    }
                    DownloadSettings settings = DownloadSettings.get(downloadId);
                    // The per-download flag must equal exactly 1 for any reminder to be
                    // considered.
                    if(settings.getInt(decrypt_string.decrypt(new int[]{37176, 86, 87, 76, 81, 94, 81, 91, 89, 76, 81, 87, 86, 103, 87, 72, 76, 103, 10})) != 1) {
                        continue;
                    }
                    DownloadInfo retryDownloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                    if(retryDownloadInfo == null) continue;
                    // The branches are checked in order: blocked and not installed, then real
                    // status -2, then real status -3. Each ends in continue, so an ad gets at most
                    // one reminder per sweep.
                    if(IntentResolver.isBlocked(adInfo) && !IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName())) {
                        String spKey = decrypt_string.decrypt(new int[]{30793, 59, 44, 58, 61, 40, 59, 61, 22, 39, 38, 61, 32, 47, 48, 22, 38, 57, 44, 39, 22, 40, 57, 57, 22, 42, 38, 60, 39, 61});
                        // Example: stored count 0 and max 1 means a reminder is scheduled and "1"
                        // is stored. On the next sweep 1 < 1 fails, so no more reminders are sent.
                        int curCount = retryDownloadInfo.getSpIntVal(spKey);
                        int maxCount = settings.getInt(decrypt_string.decrypt(new int[]{7628, 162, 163, 184, 165, 147, 163, 188, 169, 162, 147, 190, 169, 191, 184, 173, 190, 184, 147, 184, 165, 161, 169, 191}) , 1);
                        if(curCount < maxCount) {
                            AdDownloadEventHandler.getInstance().scheduleDefaultReport(adInfo);
                            // The counter is raised as soon as the task is scheduled, not when it
                            // runs. A reminder cut short by the handler's own flag check or lost
                            // before running still uses up an attempt.
                            retryDownloadInfo.safePutToDBJsonData(spKey, String.valueOf(curCount + 1));
                        }
                        continue;
                    }
                    if(retryDownloadInfo.getRealStatus() == -2) {
                        String spKey = decrypt_string.decrypt(new int[]{23723, 217, 206, 216, 223, 202, 217, 223, 244, 197, 196, 223, 194, 205, 210, 244, 200, 196, 197, 223, 194, 197, 222, 206, 244, 200, 196, 222, 197, 223});
                        int curCount = retryDownloadInfo.getSpIntVal(spKey);
                        int maxCount = settings.getInt(decrypt_string.decrypt(new int[]{19885, 195, 194, 217, 196, 242, 206, 194, 195, 217, 196, 195, 216, 200, 242, 223, 200, 222, 217, 204, 223, 217, 242, 217, 196, 192, 200, 222}), 1);
                        if(curCount < maxCount) {
                            // scheduleEvent uses the Wi-Fi routine, which shows the notification
                            // only if the status is still -2 after its delay.
                            AdDownloadEventHandler.getInstance().scheduleEvent(adInfo);
                            retryDownloadInfo.safePutToDBJsonData(spKey, String.valueOf(curCount + 1));
                        }
                        continue;
                    }
                    // Needs status -3, the file still present at its save path, and the ad not
                    // blocked.
                    if(retryDownloadInfo.getRealStatus() == -3
                            && DownloadUtils.isFileExist(retryDownloadInfo.getSavePath(), retryDownloadInfo.getName())
                            && !IntentResolver.isBlocked(adInfo)) {
                        String spKey = decrypt_string.decrypt(new int[]{364, 30, 9, 31, 24, 13, 30, 24, 51, 2, 3, 24, 5, 10, 21, 51, 5, 2, 31, 24, 13, 0, 0, 51, 15, 3, 25, 2, 24});
                        int curCount = retryDownloadInfo.getSpIntVal(spKey);
                        int maxCount = settings.getInt(decrypt_string.decrypt(new int[]{9104, 254, 255, 228, 249, 207, 249, 254, 227, 228, 241, 252, 252, 207, 226, 245, 227, 228, 241, 226, 228, 207, 228, 249, 253, 245, 227}), 1);
                        if(curCount < maxCount) {
                            AdDownloadEventHandler.getInstance().scheduleInstallReport(adInfo);
                            retryDownloadInfo.safePutToDBJsonData(spKey, String.valueOf(curCount + 1));
                        }
                    }
                }
            }
        }, 5000);
    }

    /**
     * Must run off the main thread: it reloads the ad cache and saves to DownloadStore
     * synchronously.
     */
    @WorkerThread
    public void reportDownloadEvent(DownloadInfo info, int status, boolean isRetry) {
        DownloadCache.getInstance().loadAdInfos();
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(info);
        // Downloads with no matching ad info produce no event.
        if (adInfo == null) return;
        try {
            // A retry always reports and stores the failed-resume count as the status code. A
            // non-retry report happens once: the first sets the code to -1 and later ones return
            // early.
            if (isRetry) {
                adInfo.setStatusCode(info.getFailedResumeCount());
            } else {
                if (adInfo.getStatusCode() == -1) {
                    return;  //避免重复上报
                }
                adInfo.setStatusCode(-1);
            }
            // The status code is saved before the event is built, so a later failure still leaves
            // the dedup marker in place.
            DownloadStore.getInstance().save(adInfo);
            JSONObject extra = new JSONObject();
            extra.put(decrypt_string.decrypt(new int[]{53058, 38, 45, 53, 44, 46, 45, 35, 38, 29, 43, 38}) , info.getId());
            extra.put(decrypt_string.decrypt(new int[]{64820, 90, 85, 89, 81}) , info.getName());
            extra.put(decrypt_string.decrypt(new int[]{38599, 178, 181, 171}) , info.getUrl());
            extra.put(decrypt_string.decrypt(new int[]{34903, 51, 56, 32, 57, 59, 56, 54, 51, 8, 35, 62, 58, 50}) , info.getDownloadTime());
            extra.put(decrypt_string.decrypt(new int[]{50293, 17, 26, 2, 27, 25, 26, 20, 17, 42, 6, 1, 20, 1, 0, 6}) , status);
            extra.put(decrypt_string.decrypt(new int[]{16918, 117, 99, 100, 73, 116, 111, 98, 115, 101}) , info.getCurBytes());
            extra.put(decrypt_string.decrypt(new int[]{63862, 2, 25, 2, 23, 26, 41, 20, 15, 2, 19, 5}) , info.getTotalBytes());
            extra.put(decrypt_string.decrypt(new int[]{55932, 19, 18, 16, 5, 35, 11, 21, 26, 21}) , info.isOnlyWifi() ? 1 : 0);
            extra.put(decrypt_string.decrypt(new int[]{37088, 131, 136, 149, 142, 139, 191, 131, 143, 149, 142, 148}) , info.getChunkCount());
            // Reports 2 for a first-time report and 1 for a retry.
            extra.put(decrypt_string.decrypt(new int[]{8164, 136, 133, 145, 138, 135, 140, 187, 150, 129, 151, 145, 137, 129, 128}) , !isRetry ? 2 : 1);
            extra.put(decrypt_string.decrypt(new int[]{10312, 46, 41, 33, 36, 45, 44, 23, 58, 45, 59, 61, 37, 45, 23, 43, 39, 61, 38, 60}) , info.getFailedResumeCount());
            AdEventLogger.getInstance().sendEventWithLabelAndExtra(decrypt_string.decrypt(new int[]{49671, 98, 106, 101, 98, 99, 98, 99, 88, 102, 99}) , decrypt_string.decrypt(new int[]{17236, 48, 59, 35, 58, 56, 59, 53, 48, 11, 33, 58, 55, 59, 57, 36, 56, 49, 32, 49, 48}) , extra, adInfo);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDownloadsRestart(List<DownloadInfo> downloadInfoList) {
    }
}
