/*
 * A short-lived started service that turns each intent it receives into one operation on a
 * download task, then stops itself. onStartCommand hands the intent to handleIntent, which reads a
 * task id extra and looks up the task's DownloadInfo, the shared status reporter and the task's
 * notification listener. It then branches on the action string: delete through
 * DownloadTaskDeleteActivity, switch the task's state through handleDownloadStatus, hide a
 * notification, or restart failed tasks on a background executor. handleDownloadStatus is public
 * and static, so it needs only a Context and can run outside this service. onCreate gives
 * Downloader2 this service as its context before any intent is handled.
 */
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
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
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

public class DownloadHandlerService extends Service {

    private static final String TAG = DownloadHandlerService.class.getSimpleName();

    /**
     * Returns true only for the restart-failed-tasks action. Every other path returns false,
     * including a null intent, an empty action, an unknown task id and an unmatched action.
     * onStartCommand ignores the result.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // A missing extra gives id 0. Lookups then run for task 0, and the null check on the
        // DownloadInfo below ends handling when no such task exists.
        int id = intent.getIntExtra(decrypt_string.decrypt(new int[]{30777, 92, 65, 77, 75, 88, 102, 90, 85, 80, 90, 82, 102, 93, 86, 78, 87, 85, 86, 88, 93, 102, 80, 93, 74}), 0);
        intent.getIntExtra(decrypt_string.decrypt(new int[]{6200, 93, 64, 76, 74, 89, 103, 91, 84, 81, 91, 83, 103, 92, 87, 79, 86, 84, 87, 89, 92, 103, 76, 65, 72, 93}), 0);
        DownloadStatusReporter reporter = AppDownloadHelper.getInstance().getEventCallback();
        DownloadNotificationListener notificationListener = Downloader.getInstance(this).getDownloadNotificationEventListener(id);
        // This cancel runs before the task lookup. A flagged intent can therefore cancel the
        // notification even when no DownloadInfo is found for the id. It needs the task setting to
        // be exactly 1.
        if (intent.getBooleanExtra(decrypt_string.decrypt(new int[]{30202, 159, 130, 142, 136, 155, 165, 156, 136, 149, 151, 165, 148, 149, 142, 147, 156, 147, 153, 155, 142, 147, 149, 148}), false)) {
            if (DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{14947, 13, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13, 60, 12, 19, 23, 60, 81})) == 1) {
                DownloadNotificationManager.getInstance().cancelNotification(id);
            }
        }
        // The reporter and listener are fetched before this check and either may be null. Each
        // handler below tests them before calling.
        DownloadInfo downloadInfo = Downloader.getInstance(this).getDownloadInfo(id);
        if (downloadInfo == null) {
            return false;
        }
        // This delete path first asks a registered DownloadHandler whether it takes over the
        // click. The action branch further down deletes without asking.
        if (action.equals(decrypt_string.decrypt(new int[]{62798, 47, 32, 42, 60, 33, 39, 42, 96, 61, 61, 96, 39, 32, 58, 43, 32, 58, 96, 47, 45, 58, 39, 33, 32, 96, 10, 1, 25, 0, 2, 1, 15, 10, 17, 13, 2, 7, 13, 5, 17, 13, 1, 0, 26, 11, 0, 26}))) {
            tryDeleteTask(downloadInfo, reporter, notificationListener);
            return false;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{4733, 28, 19, 25, 15, 18, 20, 25, 83, 14, 14, 83, 20, 19, 9, 24, 19, 9, 83, 28, 30, 9, 20, 18, 19, 83, 57, 50, 42, 51, 49, 50, 60, 57, 34, 50, 45, 56, 51}))) {
            handleDownloadStatus(this, downloadInfo, reporter, notificationListener);
            return false;
        }
        // Status 0 is skipped. After handleDownloadStatus runs, the status is read again. If the
        // task is then over and the first setting is 0 (its default), the notification is hidden
        // and cancelled. The exception is a status of -1 when the second setting is 2 or more,
        // which keeps the notification. For example, a setting of 1 with status -1 still removes
        // it.
        if (action.equals(decrypt_string.decrypt(new int[]{10751, 158, 145, 155, 141, 144, 150, 155, 209, 140, 140, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 187, 176, 168, 177, 179, 176, 190, 187, 160, 188, 179, 182, 188, 180, 160, 189, 171, 177}))) {
            if (downloadInfo.getStatus() == 0) {
                return false;
            }
            handleDownloadStatus(this, downloadInfo, reporter, notificationListener);

            if (downloadInfo.isDownloadOverStatus() && DownloadSettings.obtain(id).optInt(decrypt_string.decrypt(new int[]{8003, 45, 44, 28, 43, 42, 39, 38, 28, 45, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45}), 0) == 0) {
                boolean keepNotification = false;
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
        if (action.equals(decrypt_string.decrypt(new int[]{35744, 193, 206, 196, 210, 207, 201, 196, 142, 211, 211, 142, 201, 206, 212, 197, 206, 212, 142, 193, 195, 212, 201, 207, 206, 142, 228, 239, 247, 238, 236, 239, 225, 228, 255, 232, 233, 228, 229}))) {
            DownloadNotificationManager.getInstance().hideNotification(id);
            return false;
        }
        // The work runs on the CPU executor, so this returns before any task restarts. Exceptions
        // are only printed. The first MIME string is the same value handleDownloadStatus compares
        // a task's MIME type against.
        if (action.equals(decrypt_string.decrypt(new int[]{31121, 240, 255, 245, 227, 254, 248, 245, 191, 248, 255, 229, 244, 255, 229, 191, 240, 242, 229, 248, 254, 255, 191, 220, 212, 213, 216, 208, 206, 220, 222, 196, 223, 197, 212, 213}))) {
            Downloader2.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> mimeTypes = new ArrayList<>();
                        mimeTypes.add(decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}));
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
     * Does the same as the non-intercepted path of tryDeleteTask, but without consulting the
     * task's DownloadHandler.
     */
    private void startDeleteTask(@NonNull DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{498, 151, 138, 134, 128, 147, 173, 145, 158, 155, 145, 153, 173, 150, 157, 133, 156, 158, 157, 147, 150, 173, 155, 150, 129}), id);
        // The caller is a Service, not an Activity. Android needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        DownloadNotificationManager.getInstance().hideNotification(id);
        // The time is refreshed before getDownloadTime is read, so event 7 carries the updated
        // value.
        downloadInfo.updateDownloadTime();
        if (reporter != null) {
            reporter.onStatusEvent(id, 7, decrypt_string.decrypt(new int[]{47623}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
        }
        if (notificationListener != null) {
            notificationListener.onStatusChanged(7, downloadInfo, decrypt_string.decrypt(new int[]{25075}), decrypt_string.decrypt(new int[]{25075}));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any onStartCommand, so Downloader2 holds a context by the time an intent is
        // handled.
        Downloader2.setContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{60841, 198, 199, 250, 221, 200, 219, 221, 234, 198, 196, 196, 200, 199, 205}));
        }
        // Exactly one intent is handled per start, and the service stops right after. Work queued
        // on the executor is not tied to the service's lifetime. START_NOT_STICKY keeps the system
        // from recreating the service with a null intent after the process is killed.
        handleIntent(intent);
        stopSelf();
        return START_NOT_STICKY;
    }

    // On Wi-Fi, drop the reservation to resume once Wi-Fi is available
    private static void stopWifiReserve(Context context, DownloadInfo downloadInfo) {
        if (DownloadUtils.isWifi(context.getApplicationContext()) && downloadInfo.isPauseReserveOnWifi()) {
            downloadInfo.stopPauseReserveOnWifi();
        }
    }

    /**
     * Reports a finished install step for the task as event 3 with status -3. It returns early
     * when info is null or when neither a reporter nor a listener exists. The file check and the
     * package parsing run on the CPU executor. Nothing is reported if the downloaded file is
     * missing.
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
                    // This default is what gets reported when there is no app context or the APK's
                    // PackageInfo cannot be loaded. Otherwise it is replaced by the parsed package
                    // name.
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
                            reporter.onStatusEvent(info.getId(), 3, filePkg, -3, info.getDownloadTime());
                        }
                        if (notificationListener != null) {
                            notificationListener.onStatusChanged(3, info, filePkg, decrypt_string.decrypt(new int[]{56969}));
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
     * If the task's DownloadHandler returns true from onNotificationClick, the delete activity,
     * the notification hide and event 7 are all skipped. A handler that throws counts as not
     * intercepting.
     */
    private void tryDeleteTask(@NonNull DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        boolean interceptDelete = false;
        DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(id);
        if (downloadHandler != null) {
            try {
                interceptDelete = downloadHandler.onNotificationClick(downloadInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!interceptDelete) {
            Intent intent = new Intent(this, DownloadTaskDeleteActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{498, 151, 138, 134, 128, 147, 173, 145, 158, 155, 145, 153, 173, 150, 157, 133, 156, 158, 157, 147, 150, 173, 155, 150, 129}), id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            DownloadNotificationManager.getInstance().hideNotification(id);
            downloadInfo.updateDownloadTime();
            if (reporter != null) {
                reporter.onStatusEvent(id, 7, decrypt_string.decrypt(new int[]{34913}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
            }
            if (notificationListener != null) {
                notificationListener.onStatusChanged(7, downloadInfo, decrypt_string.decrypt(new int[]{13040}), decrypt_string.decrypt(new int[]{13040}));
            }
        }
    }

    /**
     * When the flag is set and both a handler and the DownloadInfo exist, onNotificationIntercept
     * returning true suppresses everything. Otherwise AppInstallHelper.startInstall runs, and a
     * short toast is shown only when it returns 0.
     */
    private static void showFailureToast(Context context, int downloadId, boolean interceptInstallFailureToastIfHandleByUser) {
        boolean interceptInstallFailureToast = false;
        if (interceptInstallFailureToastIfHandleByUser) {
            DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(downloadId);
            if (downloadHandler != null) {
                try {
                    DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
                    if (downloadInfo != null) {
                        interceptInstallFailureToast = downloadHandler.onNotificationIntercept(downloadInfo);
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
     * Picks the operation from the task's status code. Statuses 1 to 5 pause and send event 5.
     * Status -3 starts install handling and updates the notification. Status -2 resumes or
     * re-enqueues and sends event 6. Statuses -4 and -1 restart. Any other status does nothing.
     * Before the switch, a task whose MIME type matches the constant and that has a handler may
     * end early. This happens when the download can be installed and the handler's
     * onNotificationCancel returns true.
     */
    public static void handleDownloadStatus(Context context, DownloadInfo downloadInfo, DownloadStatusReporter reporter, DownloadNotificationListener notificationListener) {
        int id = downloadInfo.getId();
        DownloadHandler downloadHandler = DownloadHandlerManager.getInstance().getDownloadHandler(id);
        String mimeType = downloadInfo.getMimeType();
        // Calling equals on the constant handles a null MIME type: null simply does not match.
        if (decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}).equals(mimeType) && downloadHandler != null) {
            if (AppInstallHelper.canInstallDownload(context, downloadInfo) && downloadHandler.onNotificationCancel(downloadInfo)) {
                return;
            }
        }
        switch (downloadInfo.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Pausing comes first. stopWifiReserve then drops the wait-for-Wi-Fi flag only
                // when the device is already on Wi-Fi.
                Downloader.getInstance(context).pause(id);
                stopWifiReserve(context, downloadInfo);
                if (reporter != null) {
                    reporter.onStatusEvent(id, 5, decrypt_string.decrypt(new int[]{12543}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onStatusChanged(5, downloadInfo, decrypt_string.decrypt(new int[]{1076}), decrypt_string.decrypt(new int[]{1076}));
                }
                break;
            case -3:
                // The toast path uses Downloader2's app context, while notifyInstallResult uses
                // the context passed in.
                showFailureToast(Downloader2.getAppContext(), id, true);
                notifyInstallResult(context, reporter, downloadInfo);
                boolean remove = false;
                // The setting defaults to 1. Only an explicit 0 together with an existing record
                // keeps the notification, refreshed with status -3. An unset setting, or a 0 with
                // no record, hides it.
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
                // A task the manager still holds is resumed in place; otherwise the download is enqueued again.
                if (DownloadHandlerManager.getInstance().getServiceHandler(id).hasTask(id)) {
                    Downloader.getInstance(context).resume(id);
                } else {
                    AppInstallHelper.enqueueDownload(downloadInfo, true, false);
                }
                // Event 6 is sent on both branches, whether the task was resumed or enqueued
                // again.
                if (reporter != null) {
                    reporter.onStatusEvent(id, 6, decrypt_string.decrypt(new int[]{21812}), downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                }
                if (notificationListener != null) {
                    notificationListener.onStatusChanged(6, downloadInfo, decrypt_string.decrypt(new int[]{1076}), decrypt_string.decrypt(new int[]{1076}));
                }
                break;
            case -4:
            case -1:
                // Only a setting of 2 or more clears the only-Wi-Fi flag before restarting. For
                // example, a value of 1 leaves a Wi-Fi-only task restricted as before.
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
