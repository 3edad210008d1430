package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.callback.DownloadStatusReporter;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Short-lived started service: each start command handles exactly one intent and then stops
 * itself, so any work that must outlive the call is handed to an executor.
 */
public class DownloadHandlerService extends Service {

    private static final String TAG = DownloadHandlerService.class.getSimpleName();

    /**
     * Returns false for a null intent, an empty action, an id with no DownloadInfo or an unmatched
     * action. Only the restart-failed branch returns true, and onStartCommand ignores the result.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // A missing extra yields id 0, which then goes through the same lookups as any other id.
        int id = intent.getIntExtra(decrypt_string.decrypt(new int[]{13150, 59, 38, 42, 44, 63, 1, 61, 50, 55, 61, 53, 1, 58, 49, 41, 48, 50, 49, 63, 58, 1, 55, 58, 45}), 0);
        intent.getIntExtra(decrypt_string.decrypt(new int[]{63762, 119, 106, 102, 96, 115, 77, 113, 126, 123, 113, 121, 77, 118, 125, 101, 124, 126, 125, 115, 118, 77, 102, 107, 98, 119}), 0);
        DownloadStatusReporter reporter = AppDownloadHelper.getInstance().getEventCallback();
        DownloadNotificationListener notificationListener = Downloader.getInstance(this).getDownloadNotificationEventListener(id);
        // This cancel runs before the DownloadInfo lookup, so it happens even when no info exists
        // for the id.
        if (intent.getBooleanExtra(decrypt_string.decrypt(new int[]{40732, 121, 100, 104, 110, 125, 67, 122, 110, 115, 113, 67, 114, 115, 104, 117, 122, 117, 127, 125, 104, 117, 115, 114}), false)) {
            if (DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{14947, 13, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13, 60, 12, 19, 23, 60, 81})) == 1) {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        }
        // Every action below needs a DownloadInfo, so an unknown id ends handling here.
        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(id);
        if (downloadInfo == null) {
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{53381, 228, 235, 225, 247, 234, 236, 225, 171, 246, 246, 171, 236, 235, 241, 224, 235, 241, 171, 228, 230, 241, 236, 234, 235, 171, 193, 202, 210, 203, 201, 202, 196, 193, 218, 198, 201, 204, 198, 206, 218, 198, 202, 203, 209, 192, 203, 209}))) {
            tryDeleteTask(downloadInfo, reporter, notificationListener);
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{38313, 200, 199, 205, 219, 198, 192, 205, 135, 218, 218, 135, 192, 199, 221, 204, 199, 221, 135, 200, 202, 221, 192, 198, 199, 135, 237, 230, 254, 231, 229, 230, 232, 237, 246, 230, 249, 236, 231}))) {
            handleDownloadStatus(this, downloadInfo, reporter, notificationListener);
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{5282, 195, 204, 198, 208, 205, 203, 198, 140, 209, 209, 140, 203, 204, 214, 199, 204, 214, 140, 195, 193, 214, 203, 205, 204, 140, 230, 237, 245, 236, 238, 237, 227, 230, 253, 225, 238, 235, 225, 233, 253, 224, 246, 236}))) {
            // A status of 0 is left alone: neither the status handling nor the notification
            // cleanup below runs.
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            handleDownloadStatus(this, downloadInfo, reporter, notificationListener);

            // Cleanup runs after the status handling, and only for finished downloads whose
            // setting (default 0) is 0.
            if (downloadInfo.isDownloadOverStatus() && DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{8003, 45, 44, 28, 43, 42, 39, 38, 28, 45, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45}), 0) == 0) {
                boolean keepNotification = false;
                // A -1 status keeps its notification when this setting is 2 or more, mirroring the
                // -1 restart rule in handleDownloadStatus.
                if (DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{51382, 211, 216, 215, 212, 218, 211, 233, 216, 217, 194, 223, 208, 223, 213, 215, 194, 223, 217, 216, 233, 195, 223})) >= 2 && downloadInfo.getStatus() == -1) {
                    keepNotification = true;
                }
                if (!keepNotification) {
                    DownloadNotificationManager.getInstance().hideNotification(id);
                    DownloadNotificationManager.getInstance().cancelNotification(id);
                }
            }
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{1240, 185, 182, 188, 170, 183, 177, 188, 246, 171, 171, 246, 177, 182, 172, 189, 182, 172, 246, 185, 187, 172, 177, 183, 182, 246, 156, 151, 143, 150, 148, 151, 153, 156, 135, 156, 157, 148, 157, 140, 157}))) {
            startDeleteTask(downloadInfo, reporter, notificationListener);
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{15775, 254, 241, 251, 237, 240, 246, 251, 177, 236, 236, 177, 246, 241, 235, 250, 241, 235, 177, 254, 252, 235, 246, 240, 241, 177, 219, 208, 200, 209, 211, 208, 222, 219, 192, 215, 214, 219, 218}))) {
            DownloadNotificationManager.getInstance().hideNotification(id);
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{19566, 15, 0, 10, 28, 1, 7, 10, 64, 7, 0, 26, 11, 0, 26, 64, 15, 13, 26, 7, 1, 0, 64, 35, 43, 42, 39, 47, 49, 35, 33, 59, 32, 58, 43, 42}))) {
            // Runs on the CPU executor because the service calls stopSelf as soon as handleIntent
            // returns. Exceptions are caught so they do not escape into the executor thread.
            Downloader2.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> mimeTypes = new ArrayList<>();
                        mimeTypes.add(decrypt_string.decrypt(new int[]{14795, 170, 187, 187, 167, 162, 168, 170, 191, 162, 164, 165, 228, 189, 165, 175, 229, 170, 165, 175, 185, 164, 162, 175, 229, 187, 170, 168, 160, 170, 172, 174, 230, 170, 185, 168, 163, 162, 189, 174}));
                        mimeTypes.add(decrypt_string.decrypt(new int[]{8008, 37, 33, 37, 45, 23, 60, 49, 56, 45, 23, 56, 36, 47}));
                        Downloader.getInstance(Downloader2.getAppContext()).restartAllFailedDownloadTasks(mimeTypes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Unlike tryDeleteTask, this path gives no DownloadHandler a chance to intercept the delete.
     */
    private void startDeleteTask(@NonNull DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{498, 151, 138, 134, 128, 147, 173, 145, 158, 155, 145, 153, 173, 150, 157, 133, 156, 158, 157, 147, 150, 173, 155, 150, 129}), id);
        // A Service context has no task, and Android rejects startActivity from it without
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        DownloadNotificationManager.getInstance().hideNotification(id);
        // The time is refreshed first, so the event below carries the new download time.
        downloadInfo.updateDownloadTime();
        if (reporter != null) {
            reporter.onStatusEvent(id, 7, decrypt_string.decrypt(new int[]{47623}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }
        if (notificationListener != null) {
            notificationListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{25075}), decrypt_string.decrypt(new int[]{25075}));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so Downloader2 has a context before
        // handleIntent uses it.
        Downloader2.setContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{60841, 198, 199, 250, 221, 200, 219, 221, 234, 198, 196, 196, 200, 199, 205}));
        }
        handleIntent(intent);
        // The service stops right after handling one intent, and START_NOT_STICKY keeps the system
        // from restarting it with a null intent after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    // On Wi-Fi, drop the reservation to resume once Wi-Fi is available
    private static void stopWifiReserve(Context context, DownloadInfo downloadInfo) {
        // Both conditions must hold; without a Wi-Fi connection the reservation is kept.
        if (DownloadUtils.isWifiConnected(context.getApplicationContext()) && downloadInfo.isPauseReserveOnWifi()) {
            downloadInfo.stopPauseReserveOnWifi();
        }
    }

    /**
     * Reports an install event for an existing downloaded file. Nothing happens when info is null,
     * when there is no receiver, or when the file is gone. The file check and package parsing run
     * on the CPU executor.
     */
    private static void notifyInstallResult(final Context context, final DownloadStatusReporter reporter, final DownloadInfo info) {
        if (info == null) {
            return;
        }
        final DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
        if (reporter == null && notificationListener == null) {
            return;
        }
        Downloader2.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File downloadFile = new File(info.getSavePath(), info.getName());
                    if (!downloadFile.exists()) {
                        return;
                    }
                    // This default is reported whenever there is no app context or the package
                    // info cannot be read.
                    String filePkg = decrypt_string.decrypt(new int[]{56969});
                    try {
                        Context appContext = Downloader2.getAppContext();
                        if (appContext != null) {
                            PackageInfo packageInfo = AppInstallHelper.loadPackageInfo(info, downloadFile);
                            if (packageInfo != null) {
                                filePkg = packageInfo.packageName;
                            }
                        }
                        if (reporter != null) {
                            // The status argument is always -3 here, whatever the info currently
                            // holds.
                            reporter.onStatusEvent(info.getId(), 3, filePkg, -3, info.getDownloadTime());
                        }
                        if (notificationListener != null) {
                            notificationListener.onNotificationEvent(3, info, filePkg, decrypt_string.decrypt(new int[]{56969}));
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    /**
     * A registered DownloadHandler may veto the delete. If the handler throws, that counts as not
     * intercepted, and the delete screen still opens.
     */
    private void tryDeleteTask(@NonNull DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        boolean interceptDelete = false;
        DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(id);
        if (downloadHandler != null) {
            try {
                interceptDelete = downloadHandler.interceptDelete(downloadInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!interceptDelete) {
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{47750, 227, 254, 242, 244, 231, 217, 229, 234, 239, 229, 237, 217, 226, 233, 241, 232, 234, 233, 231, 226, 217, 239, 226, 245}), id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            DownloadNotificationManager.getInstance().hideNotification(id);
            downloadInfo.updateDownloadTime();
            if (reporter != null) {
                reporter.onStatusEvent(id, 7, decrypt_string.decrypt(new int[]{34913}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (notificationListener != null) {
                notificationListener.onNotificationEvent(7, downloadInfo, decrypt_string.decrypt(new int[]{13040}), decrypt_string.decrypt(new int[]{13040}));
            }
        }
    }

    /**
     * When asked, a registered handler may suppress this step, and it is only consulted if a
     * DownloadInfo exists. Otherwise an install is started, and the toast appears only when
     * startInstall returns 0.
     */
    private static void showFailureToast(Context context, int downloadId, boolean interceptInstallFailureToastIfHandleByUser) {
        boolean interceptInstallFailureToast = false;
        if (interceptInstallFailureToastIfHandleByUser) {
            DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(downloadId);
            if (downloadHandler != null) {
                try {
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        interceptInstallFailureToast = downloadHandler.interceptInstallFailureToast(downloadInfo);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (interceptInstallFailureToast) {
            return;
        }
        int rst = AppInstallHelper.startInstall(context, downloadId, true);
        if (rst == 0) {
            Toast.makeText(context, decrypt_string.decrypt(new int[]{52155, 244, 203, 222, 213, 155, 253, 218, 210, 215, 154}), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on the current status of a download. For one MIME type with a registered handler, the
     * handler may take over the install, and then no status handling runs at all.
     */
    public static void handleDownloadStatus(Context context, DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(id);
        String mimeType = downloadInfo.getMimeType();
        if (decrypt_string.decrypt(new int[]{35902, 95, 78, 78, 82, 87, 93, 95, 74, 87, 81, 80, 17, 72, 80, 90, 16, 95, 80, 90, 76, 81, 87, 90, 16, 78, 95, 93, 85, 95, 89, 91, 19, 95, 76, 93, 86, 87, 72, 91}).equals(mimeType) && downloadHandler != null) {
            if (AppInstallHelper.canInstallDownload(context, downloadInfo) && downloadHandler.interceptInstall(downloadInfo)) {
                return;
            }
        }
        // Statuses 1 to 5 pause, -3 reports the install and updates the notification, -2 resumes
        // or re-enqueues, -4 and -1 restart. Any other status is ignored.
        switch (downloadInfo.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Downloader.getInstance(context).pause(id);
                // Dropping the Wi-Fi reservation after the pause keeps it from resuming the task
                // on its own once Wi-Fi connects.
                stopWifiReserve(context, downloadInfo);
                if (reporter != null) {
                    reporter.onStatusEvent(id, 5, decrypt_string.decrypt(new int[]{12543}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(5, downloadInfo, decrypt_string.decrypt(new int[]{1076}), decrypt_string.decrypt(new int[]{1076}));
                }
                break;
            case -3:
                // The toast uses the app context, not the context passed in.
                showFailureToast(Downloader2.getAppContext(), id, true);
                notifyInstallResult(context, reporter, downloadInfo);
                boolean remove = false;
                // With the default of 1 the notification is hidden. Only an explicit 0 with an
                // existing record keeps it and refreshes it to status -3.
                if (DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{38538, 228, 229, 254, 227, 236, 227, 233, 235, 254, 227, 229, 228, 213, 233, 230, 227, 233, 225, 213, 227, 228, 249, 254, 235, 230, 230, 213, 235, 255, 254, 229, 213, 233, 235, 228, 233, 239, 230}), 1) == 0) {
                    NotificationRecord record = DownloadNotificationManager.getInstance().getNotification(id);
                    if (record != null) {
                        record.refreshTime();
                        record.updateStatus(-3, null, false, true);
                    } else {
                        remove = true;
                    }
                } else {
                    remove = true;
                }
                if (remove) {
                    DownloadNotificationManager.getInstance().hideNotification(id);
                }
                break;
            case -2:
                // canResume decides between resuming in place and enqueueing the download again.
                if (DownloadHandlerManager.getInstance().canResume(id)) {
                    Downloader.getInstance(context).resume(id);
                } else {
                    AppInstallHelper.enqueueDownload(downloadInfo, true, false);
                }
                if (reporter != null) {
                    reporter.onStatusEvent(id, 6, decrypt_string.decrypt(new int[]{21812}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onNotificationEvent(6, downloadInfo, decrypt_string.decrypt(new int[]{1076}), decrypt_string.decrypt(new int[]{1076}));
                }
                break;
            case -4:
            case -1:
                // The only-Wi-Fi restriction is cleared before the restart only when this setting
                // is 2 or more.
                if (DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{13468, 249, 242, 253, 254, 240, 249, 195, 242, 243, 232, 245, 250, 245, 255, 253, 232, 245, 243, 242, 195, 233, 245})) >= 2 && downloadInfo.isOnlyWifi()) {
                    downloadInfo.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(id);
                break;
            default:
                break;
        }
    }

}
