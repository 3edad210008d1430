/*
 * A background service that takes intents and, on one worker LooperThread, posts, delays or
 * cancels download notifications, restarts failed downloads when a network is connected, or pauses
 * all downloads. handleIntent checks each intent on the calling thread and then hands the work to
 * the worker thread. That work goes to notifyNow, to notifyThrottled (which buffers the newest
 * notification per id and replays it later through showPendingNotification), or to
 * cancelNotification. The static primaryNotifyId and secondaryNotifyId track which notification id
 * holds each foreground slot: -1 means the slot is disabled, 0 means it is free, and any other
 * value is the holder's id. onCreate must run first, because without the handler every intent is
 * dropped.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.thread.LooperThread;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {

    private static final String TAG = DownloadNotificationService.class.getSimpleName();

    /**
     * Single worker thread that runs all intent handling and every delayed notification post; it
     * is null before onCreate and after onDestroy.
     */
    private LooperThread handler;

    /**
     * Slot fields are static, so a held id stays recorded for the whole process even if the
     * service instance is recreated.
     */
    private static int primaryNotifyId = -1;
    private static int secondaryNotifyId = -1;
    /**
     * Cleared by cancelNotification when the slot holder's handler is not foreground-active. Once
     * it is false, canShowNotification always refuses, and nothing in this class sets it back to
     * true.
     */
    private static boolean notifyEnabled = true;

    /**
     * When true, a notification without FLAG_ONGOING_EVENT cannot take a slot, and if its id
     * already holds one, the slot is released.
     */
    private static boolean skipNonOngoing = false;

    /**
     * Throttling state: nextNotifyTime is when the latest throttled post is due, and
     * lastNotifyTime is the later of the last real post and the last scheduled time. The volatile
     * fields make writes visible across threads.
     */
    private static boolean throttleProgress;
    private static long notifyIntervalMillis = 900;
    private static volatile long nextNotifyTime;
    private static volatile long lastNotifyTime;

    /**
     * Newest notification waiting for a delayed post, keyed by id; later updates overwrite it, so
     * only the last one is shown. Access is guarded by locking on the array itself.
     */
    private final SparseArray<Notification> pendingNotifications = new SparseArray<>(2);

    /**
     * Creates and starts the worker thread lazily; a second call does nothing while a handler
     * exists.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new LooperThread(decrypt_string.decrypt(new int[]{8254, 122, 81, 73, 80, 82, 81, 95, 90, 91, 76, 112, 81, 74, 87, 88, 71, 106, 86, 76, 91, 95, 90}));
            handler.startThread();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initHandler();
        Downloader2.setContext(this);
        final DownloadSettings downloadSettings = DownloadSettings.getInstance();
        // Style 1 enables the primary slot, 2 the secondary, 3 both; the default 0 and any other
        // value leave both at -1. A slot moves from -1 to 0 only, so an id already held is not
        // reset.
        int notifyEnabledStyle = downloadSettings.optInt(decrypt_string.decrypt(new int[]{5864, 140, 135, 159, 134, 132, 135, 137, 140, 183, 155, 141, 154, 158, 129, 139, 141, 183, 142, 135, 154, 141, 143, 154, 135, 157, 134, 140}), 0);
        if (notifyEnabledStyle == 1 || notifyEnabledStyle == 3) {
            if (primaryNotifyId == -1) {
                primaryNotifyId = 0;
            }
        }
        if (notifyEnabledStyle == 2 || notifyEnabledStyle == 3) {
            if (secondaryNotifyId == -1) {
                secondaryNotifyId = 0;
            }
        }
        skipNonOngoing = downloadSettings.optBoolean(decrypt_string.decrypt(new int[]{37172, 90, 91, 90, 107, 83, 91, 93, 90, 83, 107, 90, 91, 64, 93, 82, 93, 87, 85, 64, 93, 91, 90, 107, 82, 91, 70, 81, 83, 70, 91, 65, 90, 80}), false);

        throttleProgress = downloadSettings.optBoolean(decrypt_string.decrypt(new int[]{1716, 218, 219, 192, 221, 210, 205, 235, 192, 219, 219, 235, 210, 213, 199, 192}), false);
        long interval = downloadSettings.optLong(decrypt_string.decrypt(new int[]{628, 26, 27, 0, 29, 18, 29, 23, 21, 0, 29, 27, 26, 43, 0, 29, 25, 17, 43, 3, 29, 26, 16, 27, 3}), 900L);
        notifyIntervalMillis = interval;
        // Interval is kept only within 0..1200 ms: 1200 stays 1200, while 5000 or -1 falls back to
        // 900.
        if (interval < 0 || interval > 1200) {
            notifyIntervalMillis = 900;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            try {
                // Errors while stopping the thread are ignored. Nulling the handler makes later
                // handleIntent calls return early and stops new delayed posts from being
                // scheduled.
                handler.quitThread();
            } catch (Throwable ignore) {
            }
            handler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service is not restarted with a null intent after being killed; handleIntent ignores
        // null intents anyway.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    /**
     * Rejects a null intent, an empty action, or a missing handler, then does all the work on the
     * worker thread. The intent and action are captured as finals for the Runnable.
     */
    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final NotificationManager manager = (NotificationManager) getSystemService(decrypt_string.decrypt(new int[]{13155, 13, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13}));
                // The id extra defaults to 0, which every branch treats as "no notification id".
                final int id = intent.getIntExtra(decrypt_string.decrypt(new int[]{52934, 130, 137, 145, 136, 138, 137, 135, 130, 153, 136, 137, 146, 143, 128, 143, 133, 135, 146, 143, 137, 136, 153, 132, 147, 136, 130, 138, 131, 153, 131, 158, 146, 148, 135, 153, 143, 130}), 0);
                if (action.equals(decrypt_string.decrypt(new int[]{46726, 231, 232, 226, 244, 233, 239, 226, 168, 245, 245, 168, 239, 232, 242, 227, 232, 242, 168, 231, 229, 242, 239, 233, 232, 168, 194, 201, 209, 200, 202, 201, 199, 194, 217, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 217, 200, 201, 210, 207, 192, 223}))) {
                    final Notification notification = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{11265, 69, 78, 86, 79, 77, 78, 64, 69, 94, 79, 78, 85, 72, 71, 72, 66, 64, 85, 72, 78, 79, 94, 67, 84, 79, 69, 77, 68, 94, 68, 89, 85, 83, 64}));
                    final int type = intent.getIntExtra(decrypt_string.decrypt(new int[]{5739, 47, 36, 60, 37, 39, 36, 42, 47, 52, 37, 36, 63, 34, 45, 34, 40, 42, 63, 34, 36, 37, 52, 46, 51, 63, 57, 42, 52, 56, 63, 42, 63, 62, 56}), 0);
                    // A post needs a nonzero id, a notification and a NotificationManager; if any
                    // is missing, the request is dropped.
                    if (id == 0 || notification == null || manager == null) {
                        return;
                    }
                    // Type 4 is handled only while the download is running and its DownloadInfo
                    // allows progress. With throttling, the time since nextNotifyTime must also
                    // exceed the interval: with interval 900 and nextNotifyTime 10,000, a post at
                    // 10,500 is dropped (500) and one at 11,000 is shown (1000). Dropped progress
                    // is never replayed.
                    if (type == 4) {
                        if (!Downloader.getInstance(Downloader2.getAppContext()).isDownloading(id)) {
                            return;
                        }
                        final DownloadInfo downloadInfo = Downloader.getInstance(Downloader2.getAppContext()).getDownloadInfo(id);
                        if (throttleProgress) {
                            if (downloadInfo != null && downloadInfo.canNotifyProgress()) {
                                if (System.currentTimeMillis() - nextNotifyTime > notifyIntervalMillis) {
                                    notifyNow(manager, id, notification);
                                    downloadInfo.setLastNotifyProgressTime();
                                }
                            }
                        } else {
                            if (downloadInfo != null && downloadInfo.canNotifyProgress()) {
                                notifyNow(manager, id, notification);
                                downloadInfo.setLastNotifyProgressTime();
                            }
                        }
                    } else if (type == -2 || type == -3) {
                        if (throttleProgress) {
                            notifyThrottled(manager, id, notification);
                        } else {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyNow(manager, id, notification);
                                    }
                                }, type == -2 ? 50L : 200L);
                            }
                        }
                    } else {
                        // Any other type is posted immediately, or through the throttle queue when
                        // throttling is on.
                        if (throttleProgress) {
                            notifyThrottled(manager, id, notification);
                        } else {
                            notifyNow(manager, id, notification);
                        }
                    }
                } else if (action.equals(decrypt_string.decrypt(new int[]{18845, 252, 243, 249, 239, 242, 244, 249, 179, 238, 238, 179, 244, 243, 233, 248, 243, 233, 179, 252, 254, 233, 244, 242, 243, 179, 217, 210, 202, 211, 209, 210, 220, 217, 194, 211, 210, 201, 212, 219, 212, 222, 220, 201, 212, 210, 211, 194, 222, 220, 211, 222, 216, 209}))) {
                    // Cancels only a real id; 0 is ignored.
                    if (id != 0) {
                        cancelNotification(manager, id);
                    }
                } else if (action.equals(decrypt_string.decrypt(new int[]{13370, 91, 84, 94, 72, 85, 83, 94, 20, 84, 95, 78, 20, 89, 85, 84, 84, 20, 121, 117, 116, 116, 127, 121, 110, 115, 108, 115, 110, 99, 101, 121, 114, 123, 116, 125, 127}))) {

                    // Restarts downloads only if the permission check passes, a
                    // ConnectivityManager exists and the active network is connected. Any
                    // exception is printed and the intent is then ignored.
                    try {
                        if (DownloadUtils.checkPermission(DownloadNotificationService.this, decrypt_string.decrypt(new int[]{57082, 155, 148, 158, 136, 149, 147, 158, 212, 138, 159, 136, 151, 147, 137, 137, 147, 149, 148, 212, 187, 185, 185, 191, 169, 169, 165, 180, 191, 174, 173, 181, 168, 177, 165, 169, 174, 187, 174, 191}))) {
                            ConnectivityManager cm = (ConnectivityManager) DownloadNotificationService.this.getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{62111, 252, 240, 241, 241, 250, 252, 235, 246, 233, 246, 235, 230}));
                            if (cm == null) {
                                return;
                            }
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info != null && info.isConnected()) {
                                List<String> backupUrls = new ArrayList<>();
                                // The list holds DEFAULT_TASK_FILTER when it is non-empty, plus
                                // one fixed entry, and the same list is passed to both restart
                                // calls.
                                if (!TextUtils.isEmpty(DownloadConstants.DEFAULT_TASK_FILTER)) {
                                    backupUrls.add(DownloadConstants.DEFAULT_TASK_FILTER);
                                }
                                backupUrls.add(decrypt_string.decrypt(new int[]{36732, 17, 21, 17, 25, 35, 8, 5, 12, 25, 35, 12, 16, 27}));
                                Context appContext = DownloadNotificationService.this.getApplicationContext();
                                if (appContext != null) {
                                    Downloader.getInstance(appContext).restartAllFailedDownloadTasks(backupUrls);
                                    Downloader.getInstance(appContext).restartAllPauseReserveOnWifiDownloadTasks(backupUrls);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(decrypt_string.decrypt(new int[]{56153, 56, 55, 61, 43, 54, 48, 61, 119, 48, 55, 45, 60, 55, 45, 119, 56, 58, 45, 48, 54, 55, 119, 20, 28, 29, 16, 24, 6, 12, 23, 20, 22, 12, 23, 13, 28, 29})) || action.equals(decrypt_string.decrypt(new int[]{48909, 108, 99, 105, 127, 98, 100, 105, 35, 100, 99, 121, 104, 99, 121, 35, 108, 110, 121, 100, 98, 99, 35, 64, 72, 73, 68, 76, 82, 95, 72, 64, 66, 91, 72, 73})) || action.equals(decrypt_string.decrypt(new int[]{51378, 211, 220, 214, 192, 221, 219, 214, 156, 219, 220, 198, 215, 220, 198, 156, 211, 209, 198, 219, 221, 220, 156, 255, 247, 246, 251, 243, 237, 240, 243, 246, 237, 224, 247, 255, 253, 228, 243, 254})) || action.equals(decrypt_string.decrypt(new int[]{5587, 178, 189, 183, 161, 188, 186, 183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 158, 150, 151, 154, 146, 140, 150, 153, 150, 144, 135}))) {
                    // All four of these actions do the same thing: pause every download. Failures
                    // are printed and swallowed.
                    try {
                        Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * If canShowNotification allows it, picks the slot (secondary for service type 1 outside the
     * main process, primary otherwise). It claims the slot only when that slot is free and the
     * id's handler is foreground-running but not yet active, and then shows through the handler.
     * When refused, a slot holder with a non-ongoing notification is cancelled if skipNonOngoing
     * is set. On every path, the notification is then posted with manager.notify.
     */
    private void notifyNow(NotificationManager manager, int id, Notification notification) {
        if (canShowNotification(id, notification)) {
            try {
                int status = DownloadHandlerManager.getInstance().getServiceType(id);
                // Example: service type 1 in a non-main process uses the secondary slot; type 1 in
                // the main process, or any other type, uses the primary slot.
                boolean isSecondNotifyId = status == 1 && !DownloadUtils.isMainProcess();
                boolean secondNotifyIdZero = isSecondNotifyId && DownloadNotificationService.secondaryNotifyId == 0;
                // canShowNotification only needs either slot to be free, so this checks the chosen
                // one. With primary 0 and secondary 1234, an id from a secondary process passes
                // canShowNotification but fails here.
                boolean canShowNotification = (!isSecondNotifyId && primaryNotifyId == 0) || secondNotifyIdZero;
                if (canShowNotification) {
                    IDownloadManager du = DownloadHandlerManager.getInstance().getServiceHandler(id);
                    if (du.isForegroundRunning() && !du.isForegroundActive()) {
                        Logger2.info(TAG, decrypt_string.decrypt(new int[]{47622, 98, 105, 72, 105, 114, 111, 96, 127, 42, 38, 117, 114, 103, 116, 114, 64, 105, 116, 99, 97, 116, 105, 115, 104, 98, 42, 38, 59, 59, 59, 59, 59, 59, 59, 59, 38, 111, 98, 38, 59, 38}) + id + decrypt_string.decrypt(new int[]{55413, 89, 85, 28, 6, 60, 27, 17, 16, 5, 16, 27, 17, 16, 27, 1, 37, 7, 26, 22, 16, 6, 6, 85, 72, 85}) + isSecondNotifyId);
                        if (isSecondNotifyId) {
                            secondaryNotifyId = id;
                        } else {
                            primaryNotifyId = id;
                        }
                        du.showNotification(id, notification);
                    } else {
                        Logger2.info(TAG, decrypt_string.decrypt(new int[]{38219, 47, 36, 5, 36, 63, 34, 45, 50, 113, 107, 40, 42, 37, 24, 63, 42, 57, 63, 13, 36, 57, 46, 44, 57, 36, 62, 37, 47, 107, 118, 107, 63, 57, 62, 46, 103, 107, 41, 62, 63, 107, 59, 57, 36, 51, 50, 107, 40, 42, 37, 107, 37, 36, 63, 107, 56, 63, 42, 57, 63, 13, 36, 57, 46, 44, 57, 36, 62, 37, 47, 103, 107, 34, 56, 2, 37, 47, 46, 59, 46, 37, 47, 46, 37, 63, 27, 57, 36, 40, 46, 56, 56, 107, 118, 107}) + isSecondNotifyId);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            if ((primaryNotifyId == id || secondaryNotifyId == id)
                    && skipNonOngoing && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                cancelNotification(manager, id);
            }
        }
        try {
            long currentTime = System.currentTimeMillis();
            // Only moves forward, so a future time set by notifyThrottled is not pulled back by an
            // earlier real post.
            if (lastNotifyTime < currentTime) {
                lastNotifyTime = currentTime;
            }
            // Errors from posting are ignored, so a failed post leaves no trace.
            manager.notify(id, notification);
        } catch (Throwable ignore) {
        }
    }

    /**
     * If the id is already pending, the buffered notification is replaced and the already
     * scheduled run shows the newest one. Otherwise the delay is the interval minus the time since
     * lastNotifyTime, clamped to 0..20000 ms.
     */
    private void notifyThrottled(final NotificationManager manager, final int id, final Notification notification) {
        synchronized (pendingNotifications) {
            int index = pendingNotifications.indexOfKey(id);
            if (index >= 0 && index < pendingNotifications.size()) {
                pendingNotifications.setValueAt(index, notification);
                return;
            }
        }
        // Example: interval 900, lastNotifyTime 10,000, now 10,300 gives 600, so the post is due
        // at 10,900. If lastNotifyTime is already in the future (10,900 while now is 10,400), the
        // delay is 900+500=1400, so queued posts stay one interval apart.
        long delayMillis = notifyIntervalMillis - (System.currentTimeMillis() - lastNotifyTime);
        delayMillis = delayMillis > 0 ? delayMillis : 0;
        delayMillis = delayMillis > 20 * 1000 ? (20 * 1000) : delayMillis;

        // Both times are set to the scheduled post time; notifyNow later keeps lastNotifyTime at
        // least this value.
        lastNotifyTime = nextNotifyTime = System.currentTimeMillis() + delayMillis;
        if (delayMillis <= 0) {
            notifyNow(manager, id, notification);
            return;
        }
        // Without a handler the notification is neither buffered nor posted.
        if (handler != null) {
            synchronized (pendingNotifications) {
                pendingNotifications.put(id, notification);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPendingNotification(manager, id);
                }
            }, delayMillis);
        }
    }

    /**
     * Takes and removes the buffered notification under the lock, then posts outside it. Nothing
     * is posted if another run has already taken it.
     */
    private void showPendingNotification(NotificationManager manager, int notificationId) {
        Notification n;
        synchronized (pendingNotifications) {
            n = pendingNotifications.get(notificationId);
            pendingNotifications.remove(notificationId);
        }
        if (n != null) {
            notifyNow(manager, notificationId, n);
        }
    }

    /**
     * A slot holder has its slot freed and its handler told to leave the foreground; if that
     * handler was not foreground-active, notifications are disabled. After cancelling, while
     * notifications are still enabled, another active record of the same slot kind that holds no
     * slot is found, its notification is cancelled, and the record is asked to update. Any other
     * id is just cancelled.
     */
    private void cancelNotification(final NotificationManager manager, int notificationId) {
        // Despite its name, this is true when the id holds either slot.
        boolean isSecondNotifyId = (primaryNotifyId == notificationId || secondaryNotifyId == notificationId);
        if (isSecondNotifyId) {
            boolean isSecondEventCanceled;
            // isSecondEventCanceled records which slot was freed, so the replacement search looks
            // for the same process kind.
            if (primaryNotifyId == notificationId) {
                primaryNotifyId = 0;
                isSecondEventCanceled = false;
            } else {
                secondaryNotifyId = 0;
                isSecondEventCanceled = true;
            }

            try {
                IDownloadManager du = DownloadHandlerManager.getInstance().getServiceHandler(notificationId);
                if (!du.isForegroundActive()) {
                    notifyEnabled = false;
                    Logger2.warn(TAG, decrypt_string.decrypt(new int[]{49501, 41, 47, 36, 125, 41, 50, 125, 46, 41, 50, 45, 27, 50, 47, 56, 58, 47, 50, 40, 51, 57, 125, 42, 53, 56, 51, 125, 52, 46, 125, 51, 50, 41, 125, 27, 50, 47, 56, 58, 47, 50, 40, 51, 57, 113, 125, 52, 57, 125, 96, 125}) + notificationId + decrypt_string.decrypt(new int[]{30981, 41, 37, 108, 118, 76, 107, 97, 96, 117, 96, 107, 97, 96, 107, 113, 85, 119, 106, 102, 96, 118, 118, 37, 56, 37}) + isSecondEventCanceled);
                }
                Logger2.info(TAG, decrypt_string.decrypt(new int[]{1707, 207, 196, 232, 202, 197, 200, 206, 199, 135, 139, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 139, 216, 223, 196, 219, 237, 196, 217, 206, 204, 217, 196, 222, 197, 207, 139, 194, 207, 139, 150, 139}) + notificationId + decrypt_string.decrypt(new int[]{30981, 41, 37, 108, 118, 76, 107, 97, 96, 117, 96, 107, 97, 96, 107, 113, 85, 119, 106, 102, 96, 118, 118, 37, 56, 37}) + isSecondEventCanceled);
                // Runs whether or not notifications were just disabled; errors are printed and the
                // cancellation continues.
                du.updateForeground(false, true);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                manager.cancel(notificationId);
            } catch (Throwable ignore) {
            }
            // Stops after the cancel when notifications are disabled, including when they were
            // disabled by an earlier call.
            if (!notifyEnabled) {
                return;
            }
            try {
                SparseArray<NotificationRecord> allUnFinishNotification = DownloadNotificationManager.getInstance().getNotifications();
                NotificationRecord tempSubrecord = null;
                if (allUnFinishNotification != null) {
                    // Scans from the last index down and takes the first match, so a record at a
                    // higher index is preferred.
                    for (int index = allUnFinishNotification.size() - 1; index >= 0; index--) {
                        NotificationRecord record = allUnFinishNotification.valueAt(index);
                        if (record == null) {
                            continue;
                        }
                        int subNotificationId = record.getId();
                        // Skips the id just cancelled and any id still holding a slot, so a slot
                        // holder is never picked as the replacement.
                        if (subNotificationId != notificationId && subNotificationId != DownloadNotificationService.primaryNotifyId && subNotificationId != DownloadNotificationService.secondaryNotifyId) {
                            if (!record.isActive()) {
                                continue;
                            }
                            boolean currentIsSecond = DownloadHandlerManager.getInstance().getServiceType(record.getId()) == 1 && !DownloadUtils.isMainProcess();
                            if (currentIsSecond == isSecondEventCanceled) {
                                tempSubrecord = record;
                                break;
                            }
                        }
                    }
                }
                if (tempSubrecord == null) {
                    return;
                }
                int activeNotificationId = tempSubrecord.getId();
                try {
                    manager.cancel(activeNotificationId);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // autoShowNext is true only when the download status is 1.
                boolean autoShowNext = Downloader.getInstance(this).getStatus(activeNotificationId) == 1;
                Logger2.info(TAG, decrypt_string.decrypt(new int[]{19401, 173, 166, 138, 168, 167, 170, 172, 165, 229, 233, 188, 185, 173, 168, 189, 172, 135, 166, 189, 160, 175, 160, 170, 168, 189, 160, 166, 167, 233, 160, 173, 233, 244, 233}) + activeNotificationId);
                tempSubrecord.updateNotification(null, autoShowNext);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            try {
                manager.cancel(notificationId);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Refuses when notifications are disabled, when the id already holds a slot, or when neither
     * slot is 0. With a free slot, it still refuses a non-ongoing notification under
     * skipNonOngoing, and on Android O or later one without a channel id. It does not check which
     * slot is free.
     */
    private boolean canShowNotification(int id, Notification notification) {
        if (!DownloadNotificationService.notifyEnabled) {
            return false;
        }
        if (primaryNotifyId == id || secondaryNotifyId == id) {
            return false;
        }
        if (primaryNotifyId == 0 || secondaryNotifyId == 0) {
            if (DownloadNotificationService.skipNonOngoing && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TextUtils.isEmpty(notification.getChannelId())) {
                return false;
            }
            return true;
        }
        return false;
    }

}
