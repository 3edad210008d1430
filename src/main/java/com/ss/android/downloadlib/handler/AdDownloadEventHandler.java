/*
 * Schedules delayed re-shows of an ad download's notification and reports each attempt as an
 * event. Public entry points pick a delay, either a fixed 5 seconds or a per-download setting that
 * falls back to 5. They then hand off to one of three scheduling routines that share one shape:
 * check that a per-download flag equals 1, register the icon URL, and post a task to
 * ThreadPoolManager. That task builds a JSON payload, decides whether to show the notification and
 * sends an event through AdEventLogger. The singleton holds no state of its own; everything is
 * keyed by the ad's position, which is used as the download id.
 */
package com.ss.android.downloadlib.handler;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadJsonWriter;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.socialbase.appdownloader.helper.DownloadNotification;
import com.ss.android.socialbase.appdownloader.helper.IconLoader;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

/**
 * sdk内部自己生成各种下载事件
 */
public class AdDownloadEventHandler {

    private AdDownloadEventHandler() {}

    /**
     * Holder-class idiom: the instance is created when SingletonHolder is first initialised, which
     * the JVM does once and thread-safely on the first call.
     */
    public static AdDownloadEventHandler getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AdDownloadEventHandler instance = new AdDownloadEventHandler();
    }

    /**
     * Once the ad's app is installed, its download notification has done its work.
     */
    public void onAppInstalled(@NonNull DownloadAdInfo adInfo) {
        // The ad's position is used as the notification id, the same value the scheduling methods
        // use as the download id.
        DownloadNotificationManager.getInstance().cancelNotification(adInfo.getPosition());
    }

    public void scheduleDefaultReport(@NonNull final DownloadAdInfo adInfo) {
        // Fixed 5-second delay through the path that skips the notification when the ad's package
        // is already installed.
        scheduleEventAfterDelay(adInfo,5);
    }

    public void scheduleInstallReport(@NonNull final DownloadAdInfo adInfo) {
        // Fixed 5-second delay through the path that skips the notification when
        // IntentResolver.isBlocked reports the ad.
        scheduleIfPending(adInfo,5);
    }

    public void scheduleRetryReport(@NonNull final DownloadAdInfo adInfo) {
        // The delay in seconds comes from this download's settings, 5 when the key is absent; the
        // int widens to long.
        long delay = DownloadSettings
                .get(adInfo.getPosition())
                .getInt(decrypt_string.decrypt(new int[]{37809, 223, 222, 197, 216, 238, 222, 193, 212, 223, 238, 213, 212, 221, 208, 200, 238, 194, 212, 210, 194}), 5);
        scheduleEventAfterDelay(adInfo, delay);
    }

    public void scheduleResumeReport(@NonNull final DownloadAdInfo adInfo) {
        long delay = DownloadSettings
                .get(adInfo.getPosition())
                .getInt(decrypt_string.decrypt(new int[]{46250, 196, 197, 222, 195, 245, 195, 196, 217, 222, 203, 198, 198, 245, 206, 207, 198, 203, 211, 245, 217, 207, 201, 217}), 5);
        scheduleIfPending(adInfo, delay);
    }

    public void scheduleWifiReport(DownloadAdInfo adInfo) {
        // Of the public entry points, only this one tolerates null; the others call
        // adInfo.getPosition() straight away and would throw.
        if (adInfo == null) {
            return;
        }
        long delay = DownloadSettings
                .get(adInfo.getPosition())
                .getInt(decrypt_string.decrypt(new int[]{65055, 113, 112, 107, 118, 64, 124, 112, 113, 107, 118, 113, 106, 122, 64, 123, 122, 115, 126, 102, 64, 108, 122, 124, 108}), 5);
        scheduleIfPendingOnWifi(adInfo, delay);
    }

    /**
     * No null check here, unlike scheduleWifiReport; a fixed 5-second delay through the same Wi-Fi
     * routine.
     */
    public void scheduleEvent(DownloadAdInfo adInfo) {
        long delay = 5;
        scheduleIfPendingOnWifi(adInfo, delay);
    }

    /**
     * Reports type 3: after the delay, records 1003 if the ad's package is installed, otherwise
     * tries to show the notification, and sends the event in either case.
     */
    public void scheduleEventAfterDelay(@NonNull final DownloadAdInfo adInfo, long delaySeconds) {
        final int downloadId = adInfo.getPosition();
        DownloadSettings downloadSettings = DownloadSettings.get(downloadId);
        // Anything other than exactly 1 cancels scheduling, so no icon lookup and no event happen.
        int settingValue = downloadSettings.getInt(decrypt_string.decrypt(new int[]{49574, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 249, 201, 214, 210, 249, 148}));
        if (settingValue != 1) {
            return;
        }

        // Runs on the calling thread, before the delayed task is posted.
        cacheIconUrl(downloadId);
        // The delay is converted to milliseconds, e.g. the default 5 seconds becomes 5000 ms.
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // Download info is looked up again when the task runs, so it reflects state after
                // the delay rather than at scheduling time.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                // Each routine tags its payload with its own type: 3 here, 1 for the Wi-Fi
                // routine, 2 for the pending routine.
                IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{3670, 34, 34, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36, 9, 34, 47, 38, 51}) , 3);
                DownloadJsonWriter.putDownloadInfo(downloadInfo, jsonObject);
                if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName())) {
                    IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{33672, 237, 250, 250, 231, 250, 215, 235, 231, 236, 237}), 1003);
                } else {
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                }
                // Sent whether or not a notification was shown; the payload tells the cases apart.
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{50830, 234, 225, 249, 224, 226, 225, 239, 234, 209, 224, 225, 250, 231, 232, 231, 237, 239, 250, 231, 225, 224, 209, 250, 252, 247, 209, 253, 230, 225, 249}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000);
    }

    /**
     * Reports type 1: shows the notification only when the real status is -2 and
     * isPauseReserveOnWifi is false; otherwise records 1001.
     */
    private void scheduleIfPendingOnWifi(@NonNull final DownloadAdInfo adInfo, long delaySeconds) {
        final int downloadId = adInfo.getPosition();
        DownloadSettings downloadSettings = DownloadSettings.get(downloadId);
        int settingValue = downloadSettings.getInt(decrypt_string.decrypt(new int[]{4418, 44, 45, 54, 43, 36, 43, 33, 35, 54, 43, 45, 44, 29, 45, 50, 54, 29, 112}));
        if (settingValue != 1) {
            return;
        }

        cacheIconUrl(downloadId);
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{57642, 94, 94, 78, 69, 93, 68, 70, 69, 75, 78, 79, 88, 117, 94, 83, 90, 79}), 1);
                DownloadJsonWriter.putDownloadInfo(downloadInfo, jsonObject);
                // A null download info takes the else branch, so a missing download records 1001
                // rather than reaching showDownloadNotification.
                if (downloadInfo != null && -2 == downloadInfo.getRealStatus()
                        && !downloadInfo.isPauseReserveOnWifi()) {
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                } else {
                    IntentResolver.putValue(jsonObject,  decrypt_string.decrypt(new int[]{1208, 221, 202, 202, 215, 202, 231, 219, 215, 220, 221}), 1001);
                }
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{1617, 53, 62, 38, 63, 61, 62, 48, 53, 14, 63, 62, 37, 56, 55, 56, 50, 48, 37, 56, 62, 63, 14, 37, 35, 40, 14, 34, 57, 62, 38}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000);
    }

    /**
     * Reports type 2: records 1002 when IntentResolver.isBlocked(adInfo) is true, otherwise tries
     * to show the notification.
     */
    private void scheduleIfPending(@NonNull final DownloadAdInfo adInfo, long delaySeconds) {
        final int downloadId = adInfo.getPosition();
        DownloadSettings downloadSettings = DownloadSettings.get(downloadId);
        int settingValue = downloadSettings.getInt(decrypt_string.decrypt(new int[]{8344, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 199, 247, 232, 236, 199, 170}));
        if (settingValue != 1) {
            return;
        }

        cacheIconUrl(downloadId);
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                JSONObject jsonObject = new JSONObject();
                IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{41927, 179, 179, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 179, 190, 183, 162}), 2);
                DownloadJsonWriter.putDownloadInfo(downloadInfo, jsonObject);
                if (IntentResolver.isBlocked(adInfo)) {
                    IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{15860, 145, 134, 134, 155, 134, 171, 151, 155, 144, 145}), 1002);
                } else {
                    showDownloadNotification(downloadId, adInfo, jsonObject);
                }
                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{7427, 103, 108, 116, 109, 111, 108, 98, 103, 92, 109, 108, 119, 106, 101, 106, 96, 98, 119, 106, 108, 109, 92, 119, 113, 122, 92, 112, 107, 108, 116}), jsonObject, adInfo);
            }
        }, delaySeconds * 1000);
    }

    /**
     * Writes its own outcome code into the caller's payload. It writes 1004 when notifications are
     * disabled and 1005 when the download info is missing, and returns without sending anything in
     * those cases. Otherwise it rebuilds and posts the notification from current progress.
     */
    private void showDownloadNotification(int downloadId, DownloadAdInfo adInfo, JSONObject jsonObject) {
        boolean showNotification = PromptHelper.isNotificationEnabled();
        if (!showNotification) {
            IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{44947, 246, 225, 225, 252, 225, 204, 240, 252, 247, 246}), 1004);
        } else {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
            if (downloadInfo == null) {
                IntentResolver.putValue(jsonObject, decrypt_string.decrypt(new int[]{44947, 246, 225, 225, 252, 225, 204, 240, 252, 247, 246}), 1005);
                return;
            }

            // Any notification already registered for this id is cancelled before the new record
            // is built.
            if (DownloadNotificationManager.getInstance().getNotification(downloadId) != null) {
                DownloadNotificationManager.getInstance().cancelNotification(downloadId);
            }

            NotificationRecord notification;
            notification = new DownloadNotification(DownloadGlobals.getContext(),
                    downloadId,
                    downloadInfo.getTitle(),
                    downloadInfo.getSavePath(),
                    downloadInfo.getName(),
                    downloadInfo.getExtra());
            // Byte counts and status are copied from the fresh download info so the posted
            // notification shows current progress.
            notification.setCurBytes(downloadInfo.getCurBytes());
            notification.setTotalBytes(downloadInfo.getTotalBytes());
            notification.updateStatus(downloadInfo.getStatus(), null, false, false);
            // The record is registered with the manager before updateNotification is called on it.
            DownloadNotificationManager.getInstance().putNotification(notification);
            notification.updateNotification(null, false);
            // A successful show sends this extra event in addition to the caller's event, and both
            // use the same JSON object.
            AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{37304, 220, 215, 207, 214, 212, 215, 217, 220, 231, 214, 215, 204, 209, 222, 209, 219, 217, 204, 209, 215, 214, 231, 203, 208, 215, 207}), jsonObject, adInfo);
        }
    }

    /**
     * Does nothing when IconLoader already has a bitmap for the id, or when no download info
     * exists to supply an icon URL.
     */
    public void cacheIconUrl(int downloadId) {
        if (IconLoader.getInstance().loadBitmap(downloadId) == null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
            if (downloadInfo != null) {
                IconLoader.getInstance().setIconUrl(downloadId, downloadInfo.getIconUrl());
            }
        }
    }
}
