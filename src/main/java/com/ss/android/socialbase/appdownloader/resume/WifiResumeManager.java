/*
 * Decides, for each download in a restored batch, whether to re-enqueue it, show a notification
 * for it, or hold it until Wi-Fi is available. restartDownloads moves the work off the main
 * thread, and resumeDownloads samples Wi-Fi state once before running handleNotification on each
 * item. handleNotification branches on the real status and gates each retry on per-download
 * settings, counters and time windows. Held downloads go into pendingWifiIds, which a one-shot
 * broadcast receiver drains once a broadcast finds Wi-Fi connected, feeding them back through
 * handleNotification before unregistering itself.
 */
package com.ss.android.socialbase.appdownloader.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.helper.DownloadNotification;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadCallbackListener;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.ThreadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiResumeManager implements DownloadCallbackListener {
    /**
     * Ids of downloads waiting for Wi-Fi; created on first use, kept free of duplicates by a
     * contains check before each add, and emptied when the receiver drains it.
     */
    private List<Integer> pendingWifiIds;
    /**
     * Non-null only while a receiver is registered, which keeps at most one registered at a time;
     * set back to null after unregistering or after a failed registration.
     */
    private BroadcastReceiver wifiReceiver;

    @Override
    public void restartDownloads(final List<DownloadInfo> infoList, final int arg) {
        // On the main thread the batch runs on the CPU executor and any exception is only printed;
        // on other threads it runs inline and exceptions reach the caller.
        if (DownloadUtils.isMainThread()) {
            Downloader2.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        resumeDownloads(infoList, arg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            resumeDownloads(infoList, arg);
        }
    }

    private void resumeDownloads(List<DownloadInfo> list, int arg) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The event handler sees the whole batch before the context check, so it is told even when
        // no per-download handling follows.
        DownloadEventHandler handler = AppDownloadHelper.getInstance().getDownloadEventHandler();
        if (handler != null) {
            handler.onDownloadsRestart(list);
        }
        final Context context = Downloader2.getAppContext();
        if (context == null) {
            return;
        }
        // Wi-Fi state is read once and the same value is used for every item in this batch.
        boolean wifiConnected = DownloadUtils.isWifi(context);
        Iterator<DownloadInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next();
            handleNotification(context, info, wifiConnected, arg);
        }
        final List<Integer> ids;
        // A receiver is set up only when some download was queued for Wi-Fi and none is registered
        // yet, so repeated batches do not stack receivers.
        if ((ids = pendingWifiIds) != null && !ids.isEmpty() && wifiReceiver == null) {
            // Retries the queued downloads once the connection check passes, then unregisters itself
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context1, Intent intent) {
                    // Uses the application context so the unregister call below runs on the same
                    // context type the receiver was registered with.
                    final Context appContext = context1.getApplicationContext();
                    // Broadcasts that arrive without Wi-Fi are ignored and the receiver stays
                    // registered for the next one.
                    if (!DownloadUtils.isWifi(appContext)) {
                        return;
                    }
                    Logger2.debug(decrypt_string.decrypt(new int[]{ 45715, 223, 242, 230, 253, 240, 251, 193, 246, 224, 230, 254, 246 }), decrypt_string.decrypt(new int[]{ 39174, 105, 104, 84, 99, 101, 99, 111, 112, 99, 38, 60, 38, 113, 111, 96, 111, 38, 101, 105, 104, 104, 99, 101, 114, 99, 98, 38, 39, 39, 39 }));
                    Downloader2.getCpuExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The ids are copied to an array and the list is cleared before
                                // the loop, so the pass works on a fixed snapshot and the list
                                // starts empty for any later queuing.
                                if (pendingWifiIds != null && !pendingWifiIds.isEmpty()) {
                                    int pendingSize = pendingWifiIds.size();
                                    Integer[] idArray = new Integer[pendingSize];
                                    pendingWifiIds.toArray(idArray);
                                    pendingWifiIds.clear();
                                    int idx = 0;
                                    while (idx < pendingSize) {
                                        Integer idObj = idArray[idx];
                                        DownloadInfo info2 = Downloader.getInstance(appContext).getDownloadInfo(idObj);
                                        if (info2 != null) {
                                            int realStatus = info2.getRealStatus();
                                            // Only downloads still at status -5, or at -2 with the
                                            // reserve-on-Wi-Fi flag, are handled again, now with
                                            // Wi-Fi reported as connected and arg 2.
                                            if (realStatus == -5 || (realStatus == -2 && info2.isPauseReserveOnWifi())) {
                                                handleNotification(appContext, info2, true, 2);
                                            }
                                        }
                                        idx += 1;
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                    // Unregistering happens right after the task is posted, not after it finishes;
                    // clearing the field then lets a later batch register a fresh receiver.
                    try {
                        appContext.unregisterReceiver(wifiReceiver);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    wifiReceiver = null;
                }
            };
            // If registration throws, the field is reset so a later batch can try to register
            // again.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(decrypt_string.decrypt(new int[]{ 28569, 248, 247, 253, 235, 246, 240, 253, 183, 247, 252, 237, 183, 250, 246, 247, 247, 183, 218, 214, 215, 215, 220, 218, 205, 208, 207, 208, 205, 192, 198, 218, 209, 216, 215, 222, 220 }));
                context.registerReceiver(wifiReceiver, filter);
            } catch (Throwable t2) {
                t2.printStackTrace();
                wifiReceiver = null;
            }
        }
    }

    /**
     * Downloads without notifications enabled are skipped; the rest are dispatched on real status
     * -5, -3 or -2, and any other status does nothing.
     */
    private void handleNotification(Context ctx, DownloadInfo info, boolean wifiConnected, int arg) {
        if (info == null) {
            return;
        }
        if (!info.isShowNotification()) {
            return;
        }
        int status = info.getRealStatus();
        String LOG_TAG = decrypt_string.decrypt(new int[]{ 48234, 70, 74, 9, 11, 4, 57, 2, 5, 29, 36, 5, 30, 3, 12, 3, 9, 11, 30, 3, 5, 4, 74, 87, 74 });
        String TAG_WIFI_RESUME = decrypt_string.decrypt(new int[]{ 32386, 206, 227, 247, 236, 225, 234, 208, 231, 241, 247, 239, 231 });
        if (status == -5) {
            String mime = info.getMimeType();
            // Status -5 is handled only when the MIME type matches the fixed value or the download
            // is not complete; otherwise no later branch matches either, so nothing happens.
            if (decrypt_string.decrypt(new int[]{ 24550, 135, 150, 150, 138, 143, 133, 135, 146, 143, 137, 136, 201, 146, 146, 150, 135, 146, 133, 142 }).equalsIgnoreCase(mime) || !info.isDownloaded()) {
                DownloadSettings settings = DownloadSettings.obtain(info.getId());
                // The default count limit of 0 means the counter check never passes unless the
                // setting raises it, leaving the reserve-on-Wi-Fi override below as the only route
                // to resume.
                int maxResumeCount = settings.optInt(decrypt_string.decrypt(new int[]{ 3944, 14, 9, 1, 4, 13, 12, 55, 26, 13, 27, 29, 5, 13, 55, 5, 9, 16, 55, 11, 7, 29, 6, 28 }), 0);
                // With the default 72, the window is 72 × 3,600,000 = 259,200,000 ms, so a
                // download last active 80 hours ago is outside it and is not resumed by this
                // check.
                double maxResumeHours = settings.optDouble(decrypt_string.decrypt(new int[]{ 54535, 97, 102, 110, 107, 98, 99, 88, 117, 98, 116, 114, 106, 98, 88, 106, 102, 127, 88, 111, 104, 114, 117, 116 }), 72.0);
                double minResumeIntervalHours = settings.optDouble(decrypt_string.decrypt(new int[]{ 58685, 91, 92, 84, 81, 88, 89, 98, 79, 88, 78, 72, 80, 88, 98, 80, 84, 83, 98, 85, 82, 72, 79, 78 }), 12.0);
                long now = System.currentTimeMillis();
                // hours are converted to milliseconds
                boolean shouldResume = info.getFailedResumeCount() < maxResumeCount && (now - info.getLastDownloadTime()) < maxResumeHours * 3600000.0 && (now - info.getLastFailedResumeTime()) > minResumeIntervalHours * 3600000.0;
                // A download reserved for Wi-Fi resumes whenever Wi-Fi is connected, ignoring the
                // count limit and both time windows.
                if (info.isPauseReserveOnWifi() && wifiConnected) {
                    shouldResume = true;
                }
                boolean enqueued = false;
                if (shouldResume) {
                    boolean wifiReg = settings.optInt(decrypt_string.decrypt(new int[]{ 61621, 211, 212, 220, 217, 208, 209, 234, 199, 208, 198, 192, 216, 208, 234, 219, 208, 208, 209, 234, 194, 220, 211, 220 }), 1) == 1;
                    boolean onlyWifi = settings.optInt(decrypt_string.decrypt(new int[]{ 53519, 105, 110, 102, 99, 106, 107, 80, 125, 106, 124, 122, 98, 106, 80, 97, 106, 106, 107, 80, 120, 110, 102, 123, 80, 120, 102, 105, 102 }), 0) == 1;
                    // Held for Wi-Fi only when not on Wi-Fi and both settings are on (defaults 1
                    // and 0, so the second must be enabled); this path marks it only-Wi-Fi and
                    // saves it without touching the failed-resume counter or time.
                    if (!wifiConnected && wifiReg && onlyWifi) {
                        if (pendingWifiIds == null) {
                            pendingWifiIds = new ArrayList<Integer>();
                        }
                        int idx = info.getId();
                        if (!pendingWifiIds.contains(idx)) {
                            pendingWifiIds.add(idx);
                        }
                        info.setOnlyWifi(true);
                        ThreadManager.getInstance().saveDownloadInfo(info);
                    } else {
                        // After enqueueing, the time and count are recorded so the next pass
                        // applies the minimum interval and count limit; with a 12-hour interval, a
                        // retry 5 hours later is refused.
                        enqueued = true;
                        AppInstallHelper.enqueueDownload(info, true, wifiReg);
                        info.setLastFailedResumeTime(now);
                        info.setFailedResumeCount(info.getFailedResumeCount() + 1);
                        info.updateSpData();
                        // A reserved download resumed on Wi-Fi is flagged as started from that
                        // reservation, and the listener is told with status 5 and the caller's
                        // arg.
                        if (info.isPauseReserveOnWifi() && wifiConnected) {
                            info.setDownloadFromReserveWifi(true);
                            ReserveWifiStatusListener listener = AppDownloadHelper.getInstance().getReserveWifiStatusListener2();
                            if (listener != null) {
                                listener.onStatusChanged(info, 5, arg);
                            }
                        }
                    }
                }
                Logger2.log(TAG_WIFI_RESUME, decrypt_string.decrypt(new int[]{ 41266, 94, 83, 71, 92, 81, 90, 96, 87, 65, 71, 95, 87, 30, 18, 92, 83, 95, 87, 18, 15, 18 }) + info.getTitle() + LOG_TAG + shouldResume + decrypt_string.decrypt(new int[]{ 58609, 221, 209, 149, 158, 134, 159, 157, 158, 144, 149, 163, 148, 130, 132, 156, 148, 149, 209, 204, 209 }) + enqueued);
                DownloadEventHandler evtHandler = AppDownloadHelper.getInstance().getDownloadEventHandler();
                // Both paths return, so a handled status -5 download never reaches the -3 or -2
                // branches.
                if (evtHandler != null) {
                    evtHandler.onDownloadRestart(info, enqueued);
                    return;
                }
                return;
            }
        }
        // Status -3 is handled only for downloads that pass the completion check in shouldResume,
        // and only when they cannot be installed right now.
        if (status == -3 && shouldResume(info)) {
            DownloadSettings settings = DownloadSettings.obtain(info.getId());
            if (AppInstallHelper.canInstallDownload(ctx, info)) {
                return;
            }
            int maxResumeCount = settings.optInt(decrypt_string.decrypt(new int[]{ 42076, 41, 50, 53, 50, 47, 40, 61, 48, 48, 3, 46, 57, 47, 41, 49, 57, 3, 49, 61, 36, 3, 63, 51, 41, 50, 40 }), 0);
            double maxResumeHours = settings.optDouble(decrypt_string.decrypt(new int[]{ 18500, 49, 42, 45, 42, 55, 48, 37, 40, 40, 27, 54, 33, 55, 49, 41, 33, 27, 41, 37, 60, 27, 44, 43, 49, 54, 55 }), 72.0);
            double minResumeIntervalHours = settings.optDouble(decrypt_string.decrypt(new int[]{ 4198, 19, 8, 15, 8, 21, 18, 7, 10, 10, 57, 20, 3, 21, 19, 11, 3, 57, 11, 15, 8, 57, 14, 9, 19, 20, 21 }), 12.0);
            long now = System.currentTimeMillis();
            // Same gate shape as the -5 branch, but with its own settings keys and uninstall
            // counters and no Wi-Fi override.
            boolean shouldResume = info.getUninstallResumeCount() < maxResumeCount && (now - info.getLastDownloadTime()) < maxResumeHours * 3600000.0 && (now - info.getLastUninstallResumeTime()) > minResumeIntervalHours * 3600000.0;
            Logger2.log(TAG_WIFI_RESUME, decrypt_string.decrypt(new int[]{ 3323, 142, 149, 146, 149, 136, 143, 154, 151, 151, 169, 158, 136, 142, 150, 158, 215, 219, 149, 154, 150, 158, 219, 198, 219 }) + info.getTitle() + LOG_TAG + shouldResume);
            if (shouldResume) {
                // Reuses the registered notification record for this id, or builds one and
                // registers it so later passes find it.
                NotificationRecord record = DownloadNotificationManager.getInstance().getNotification(info.getId());
                if (record == null) {
                    record = new DownloadNotification(ctx, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                    DownloadNotificationManager.getInstance().putNotification(record);
                } else {
                    record.updateDownloadInfo(info);
                }
                record.setTotalBytes(info.getTotalBytes());
                // Current bytes are set to the total so the notification shows the download as
                // complete.
                record.setCurBytes(info.getTotalBytes());
                record.updateStatus(info.getStatus(), null, false, false);
                info.setLastUninstallResumeTime(now);
                info.setUninstallResumeCount(info.getUninstallResumeCount() + 1);
                info.updateSpData();
            }
        } else if (status == -2) {
            // A paused download reserved for Wi-Fi is enqueued at once when Wi-Fi is up; otherwise
            // its id is queued for the receiver and a paused notification may be shown.
            if (info.isPauseReserveOnWifi()) {
                if (wifiConnected) {
                    AppInstallHelper.enqueueDownload(info, true, true);
                    info.updateSpData();
                    info.setDownloadFromReserveWifi(true);
                    DownloadEventHandler evtHandler = AppDownloadHelper.getInstance().getDownloadEventHandler();
                    if (evtHandler != null) {
                        evtHandler.onDownloadRestart(info, true);
                    }
                    ReserveWifiStatusListener listener = AppDownloadHelper.getInstance().getReserveWifiStatusListener2();
                    if (listener != null) {
                        listener.onStatusChanged(info, 5, arg);
                        return;
                    }
                    return;
                } else {
                    if (pendingWifiIds == null) {
                        pendingWifiIds = new ArrayList<Integer>();
                    }
                    int pauseId = info.getId();
                    if (!pendingWifiIds.contains(pauseId)) {
                        pendingWifiIds.add(pauseId);
                    }
                    ThreadManager.getInstance().saveDownloadInfo(info);
                    showPausedNotification(info, ctx);
                    return;
                }
            }
            // Paused downloads without the reservation only get the paused notification, subject
            // to its own count and time checks.
            showPausedNotification(info, ctx);
        }
    }

    /**
     * Shows or refreshes a paused notification only while the paused count is below the limit and
     * the last download falls within the hour window; unlike the other branches there is no
     * minimum interval. The default limit of 0 means nothing is shown unless the setting raises
     * it, and each showing bumps the count.
     */
    private void showPausedNotification(DownloadInfo info, Context ctx) {
        DownloadSettings settings = DownloadSettings.obtain(info.getId());
        int maxRetry = settings.optInt(decrypt_string.decrypt(new int[]{ 13714, 226, 243, 231, 225, 247, 246, 205, 224, 247, 225, 231, 255, 247, 205, 255, 243, 234, 205, 241, 253, 231, 252, 230 }), 0);
        double maxResumeHours = settings.optDouble(decrypt_string.decrypt(new int[]{ 53058, 50, 35, 55, 49, 39, 38, 29, 48, 39, 49, 55, 47, 39, 29, 47, 35, 58, 29, 42, 45, 55, 48, 49 }), 72.0);
        int pausedCount = info.getPausedResumeCount();
        boolean isRetryable = (pausedCount < maxRetry && System.currentTimeMillis() - info.getLastDownloadTime() < maxResumeHours * 3600000.0) ? true : false;
        if (isRetryable) {
            NotificationRecord record = DownloadNotificationManager.getInstance().getNotification(info.getId());
            if (record == null) {
                record = new DownloadNotification(ctx, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
                DownloadNotificationManager.getInstance().putNotification(record);
            } else {
                record.updateDownloadInfo(info);
            }
            record.setTotalBytes(info.getTotalBytes());
            record.setCurBytes(info.getCurBytes());
            record.updateStatus(info.getStatus(), null, false, false);
            info.setPausedResumeCount(pausedCount + 1);
            info.updateSpData();
        }
    }

    private boolean shouldResume(DownloadInfo info) {
        // A per-download setting chooses between a full completion check with the stored MD5 and
        // the plain downloaded flag.
        if (DownloadSettings.obtain(info.getId()).optBoolean(decrypt_string.decrypt(new int[]{ 31435, 190, 165, 162, 165, 184, 191, 170, 167, 167, 148, 168, 170, 165, 148, 165, 164, 191, 148, 185, 174, 184, 190, 166, 174, 148, 173, 164, 185, 148, 173, 164, 185, 168, 174, 148, 191, 170, 184, 160 }), false)) {
            return DownloadUtils.checkDownloaded(info, false, info.getMd5());
        }
        return info.isDownloaded();
    }

    @Override
    public List<String> getPackageNames() {
        return AppInstallHelper.getDefaultTypes();
    }
}
