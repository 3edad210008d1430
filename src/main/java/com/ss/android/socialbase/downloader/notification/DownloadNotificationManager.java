/*
 * Keeps a process-wide registry of notification records keyed by download id and forwards show and
 * cancel requests to DownloadNotificationService as intents that carry the id, a status and a
 * Notification. One shared instance holds the records in a SparseArray, and every method that
 * reads or changes them locks on that array. A separate map of last send times throttles status-4
 * updates. Hiding a download first stores visibility 3 for a finished download through the
 * download cache, then cancels its notification when the download is over and its visibility is 1
 * or 3. Id 0 means no download and is ignored.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadNotificationManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DownloadNotificationManager instance;
    private static final Object lock = new Object();
    private final Set<String> tags;
    /**
     * Records keyed by download id; all access holds this array's monitor.
     */
    private final SparseArray<NotificationRecord> notifications;
    /**
     * Minimum gap, in milliseconds, between two status-4 sends for the same id.
     */
    private final long minIntervalMillis = 1000L;
    /**
     * Time of the last accepted status-4 send for each id, guarded by its own monitor rather than
     * the records' lock.
     */
    private final Map<Integer, Long> lastNotifyTimes = new HashMap();

    private DownloadNotificationManager() {
        tags = new HashSet<>();
        notifications = new SparseArray<>();
    }

    /**
     * True only when the download is over and its visibility is 1 or 3; a finished download with
     * visibility 0 returns false, so its notification stays.
     */
    static boolean shouldHideNotification(DownloadInfo info) {
        return info.isDownloadOverStatus() && isNotifiableVisibility(info.getNotificationVisibility());
    }

    public static DownloadNotificationManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    public NotificationRecord getNotification(int downloadId) {
        if (downloadId == 0) {
            return null;
        }
        synchronized (notifications) {
            return notifications.get(downloadId);
        }
    }

    /**
     * Drops the local record before asking the service to cancel; with id 0 no intent is sent.
     */
    public void cancelNotification(int id) {
        removeNotification(id);
        if (id != 0) {
            getInstance().sendCancelIntent(id);
        }
    }

    /**
     * Returns the removed record, or null when the id is 0 or not registered; a log line is
     * written only when something was removed.
     */
    public NotificationRecord removeNotification(int id) {
        if(id == 0) {
            return null;
        } else {
            synchronized (notifications) {
                NotificationRecord record = notifications.get(id);
                if (record != null) {
                    // The remove happens under the same lock as the lookup, so no put from another
                    // thread can slip in between them.
                    notifications.remove(id);
                    StringBuilder builder = new StringBuilder();
                    builder.append(decrypt_string.decrypt(new int[]{1864, 58, 45, 37, 39, 62, 45, 6, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38, 1, 44, 104})).append(id);
                    Logger2.debug(builder.toString());
                }

                return record;
            }

        }
    }

    /**
     * 下载已结束且通知可见时，取消该下载的通知。
     */
    void cancelIfFinished(DownloadInfo downloadInfo) {
        if (shouldHideNotification(downloadInfo)) {
            cancelNotification(downloadInfo.getId());
        }
    }

    /**
     * Does nothing without an app context or with id 0; any failure while starting the service is
     * printed and swallowed.
     */
    public void sendCancelIntent(int downloadId) {
        Context context = Downloader2.getAppContext();
        if (context != null && downloadId != 0) {
            try {
                Intent intent = new Intent(context,DownloadNotificationService.class);
                String action = decrypt_string.decrypt(new int[]{18845, 252, 243, 249, 239, 242, 244, 249, 179, 238, 238, 179, 244, 243, 233, 248, 243, 233, 179, 252, 254, 233, 244, 242, 243, 179, 217, 210, 202, 211, 209, 210, 220, 217, 194, 211, 210, 201, 212, 219, 212, 222, 220, 201, 212, 210, 211, 194, 222, 220, 211, 222, 216, 209});
                intent.setAction(action);
                // The same key that sendNotificationIntent uses for the id extra.
                String downloadIdkey = decrypt_string.decrypt(new int[]{52934, 130, 137, 145, 136, 138, 137, 135, 130, 153, 136, 137, 146, 143, 128, 143, 133, 135, 146, 143, 137, 136, 153, 132, 147, 136, 130, 138, 131, 153, 131, 158, 146, 148, 135, 153, 143, 130});
                intent.putExtra(downloadIdkey, downloadId);
                context.startService(intent);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }

    /**
     * Returns the live array itself, so later puts and removes by other methods are visible
     * through it.
     */
    SparseArray<NotificationRecord> getNotifications() {
        synchronized (notifications) {
            return notifications;
        }
    }

    static boolean isNotifiableVisibility(int visibility) {
        // 3 is also the value persistHiddenState writes for finished downloads.
        return visibility == 1 || visibility == 3;
    }

    public void hideNotification(int downloadId) {
        DownloadInfo downloadInfo = Downloader.getInstance(Downloader2.getAppContext()).getDownloadInfo(downloadId);
        // An unknown id stops here, so nothing is stored or cancelled.
        if (downloadInfo == null) {
            return;
        }

        // Runs first so that a finished download already carries visibility 3, which makes
        // cancelIfFinished's check pass on the same object.
        persistHiddenState(downloadInfo);
        cancelIfFinished(downloadInfo);
    }

    void persistHiddenState(DownloadInfo downloadInfo) {
        DownloadCache DownloadCache = Downloader2.getDownloadCache();
        // Without a cache the visibility is not changed even in memory.
        if (DownloadCache == null) {
            return;
        }

        if (downloadInfo.isDownloadOverStatus()) {
            downloadInfo.setNotificationVisibility(3);
            // On an SQLite failure the error is printed and the in-memory info still holds
            // visibility 3.
            try {
                DownloadCache.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void sendNotificationIntent(int downloadId, int notificationStatus, Notification notification) {
        Context context = Downloader2.getAppContext();

        // Nothing is sent without a context, with id 0, or with a null notification.
        if (context != null && downloadId != 0 && notification != null) {

            // Only status 4 is throttled; every other status is always sent.
            if (notificationStatus == 4) {
                synchronized (lastNotifyTimes) {
                    Long last = lastNotifyTimes.get(downloadId);
                    long now = System.currentTimeMillis();
                    if (last != null) {
                        // The absolute value keeps a backward clock change from producing a
                        // negative gap. Example: last 10000, now 10600 gives 600 and the update is
                        // dropped; now 11200 gives 1200, so it is sent and becomes the new last.
                        long deltaTime = Math.abs(now - last);
                        if (deltaTime < minIntervalMillis) {
                            return; // 1s 内忽略
                        }
                    }
                    // Stored before the service is started, so an update whose start then fails
                    // still counts toward the interval.
                    lastNotifyTimes.put(downloadId, now);
                }
            }

            try {
                Intent intent = new Intent(context,DownloadNotificationService.class);
                String action = decrypt_string.decrypt(new int[]{46726, 231, 232, 226, 244, 233, 239, 226, 168, 245, 245, 168, 239, 232, 242, 227, 232, 242, 168, 231, 229, 242, 239, 233, 232, 168, 194, 201, 209, 200, 202, 201, 199, 194, 217, 200, 201, 210, 207, 192, 207, 197, 199, 210, 207, 201, 200, 217, 200, 201, 210, 207, 192, 223});
                intent.setAction(action);
                String standIntent = decrypt_string.decrypt(new int[]{5739, 47, 36, 60, 37, 39, 36, 42, 47, 52, 37, 36, 63, 34, 45, 34, 40, 42, 63, 34, 36, 37, 52, 46, 51, 63, 57, 42, 52, 56, 63, 42, 63, 62, 56});
                intent.putExtra(standIntent, notificationStatus);
                String idIntent = decrypt_string.decrypt(new int[]{52934, 130, 137, 145, 136, 138, 137, 135, 130, 153, 136, 137, 146, 143, 128, 143, 133, 135, 146, 143, 137, 136, 153, 132, 147, 136, 130, 138, 131, 153, 131, 158, 146, 148, 135, 153, 143, 130});
                intent.putExtra(idIntent, downloadId);
                String notificationKey = decrypt_string.decrypt(new int[]{11265, 69, 78, 86, 79, 77, 78, 64, 69, 94, 79, 78, 85, 72, 71, 72, 66, 64, 85, 72, 78, 79, 94, 67, 84, 79, 69, 77, 68, 94, 68, 89, 85, 83, 64});
                intent.putExtra(notificationKey, notification);
                context.startService(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }

    /**
     * Null is ignored; a record whose id is already present replaces the earlier one.
     */
    public void putNotification(NotificationRecord notification) {
        if (notification != null) {
            synchronized (notifications) {
                this.notifications.put(notification.getId(), notification);
            }
        }
    }
}
