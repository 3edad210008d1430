/*
 * Keeps a download's notification state in step with its DownloadInfo and hands the result to the
 * notification manager. updateDownloadInfo copies the title, bytes and status. updateStatus sets
 * the status and, unless quiet, calls the subclass's updateNotification. showNotification passes
 * the id, the current status and the built Notification to sendNotificationIntent. The when time
 * is set at construction and changes only through refreshTime.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download: its title, bytes and status, and the Notification last built
 * for it. A subclass builds the Notification (updateNotification); showNotification has
 * DownloadNotificationService post it.
 */
public abstract class NotificationRecord {
    /**
     * Used as the notification id when posting, and fixed for the record's life.
     */
    private final int id;
    private String title;
    private long curBytes;
    private long totalBytes;
    private int status;
    /**
     * Wall-clock milliseconds, first set by the constructor.
     */
    private long when;
    protected Notification notification;

    public NotificationRecord(int id, String title) {
        this.id = id;
        this.title = title;
        refreshTime();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getWhen() {
        return when;
    }

    public void refreshTime() {
        when = System.currentTimeMillis();
    }

    /**
     * The progress shown is the downloaded byte count, curBytes.
     */
    public long getProgressBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    /** The download is under way. */
    public boolean isActive() {
        return DownloadStatus.isDownloading(status);
    }

    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        // A null info leaves title, bytes and status as they were.
        if (downloadInfo == null) {
            return;
        }
        title = downloadInfo.getTitle();
        curBytes = downloadInfo.getCurBytes();
        totalBytes = downloadInfo.getTotalBytes();
        status = downloadInfo.getStatus();
    }

    /**
     * Takes the status and, unless quiet, builds and posts the notification again.
     */
    public void updateStatus(int status, BaseException e, boolean quiet, boolean isNewTaskId) {
        this.status = status;
        if (!quiet) {
            updateNotification(e, isNewTaskId);
        }
    }

    /**
     * Called by updateStatus after the new status is stored, so the subclass reads the new status
     * through getStatus.
     */
    public abstract void updateNotification(BaseException e, boolean isNewTaskId);

    public void showNotification(Notification notification) {
        // Sends whatever status is held at call time, so a call after updateStatus carries the
        // updated status.
        DownloadNotificationManager.getInstance().sendNotificationIntent(id, status, notification);
    }
}
