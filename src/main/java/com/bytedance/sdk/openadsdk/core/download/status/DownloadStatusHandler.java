/*
 * Turns download state callbacks into a numeric status and forwards each change either across
 * processes or to local listeners. Each callback first stores a code in an AtomicInteger: 1 idle,
 * 2 start, 3 active, 4 paused, 5 failed, 6 finished, 7 installed. In multi-process mode it then
 * refills a single reused DownloadEventTask and queues it on the shared executor. Otherwise it
 * calls the matching method on a ReportBroadcaster. Listeners are added through dispatchCallback
 * and cleared with releaseListener, and getStatus returns the last stored code.
 */
package com.bytedance.sdk.openadsdk.core.download.status;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.report.dispatch.ReportBroadcaster;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class DownloadStatusHandler implements DownloadStatusChangeListener {
    /**
     * Starts at 1, the same code onIdle sets. It is atomic so that getStatus called from another
     * thread sees the latest code.
     */
    protected final AtomicInteger status = new AtomicInteger(1);
    private ReportBroadcaster listener;
    private final String adId;
    private String extra;
    private DownloadEventTask eventTask;

    public DownloadStatusHandler(String adId, String extra) {
        this.adId = adId;
        this.extra = extra;
        this.listener = new ReportBroadcaster();
    }

    /**
     * One task object is kept and its fields are overwritten on every call. run reads the fields
     * only when it executes, so a submission still queued reports whatever values were set last.
     * The handler's extra goes into the task's url field and the file name into its extra field.
     */
    private void submitEvent(String eventTag, long totalBytes, long currentBytes, String fileName) {
        if (this.eventTask == null) {
            this.eventTask = new DownloadEventTask(eventTag, totalBytes, currentBytes, fileName, this.extra, this.adId);
        } else {
            this.eventTask.setEventTag(eventTag);
            this.eventTask.setTotalBytes(totalBytes);
            this.eventTask.setCurrentBytes(currentBytes);
            this.eventTask.setExtra(fileName);
            this.eventTask.setUrl(this.extra);
        }
        TaskExecutor.getExecutor().execute(this.eventTask);
    }

    /**
     * 下载执行中
     */
    @Override
    public void onDownloadActive(DownloadShortInfo info, int i) {
        this.status.set(3);
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{11434, 197, 196, 238, 197, 221, 196, 198, 197, 203, 206, 235, 201, 222, 195, 220, 207}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (this.listener != null) {
            this.listener.onDownloadActive(info.totalBytes, info.currentBytes, info.fileName, this.extra);
        }
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed(DownloadShortInfo info) {
        this.status.set(5);
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{56833, 110, 111, 69, 110, 118, 111, 109, 110, 96, 101, 71, 96, 104, 109, 100, 101}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (this.listener != null) {
            this.listener.onDownloadFailed(info.totalBytes, info.currentBytes, info.fileName, this.extra);
        }
    }

    /**
     * 下载结束（下载成功了）
     */
    @Override
    public void onDownloadFinished(DownloadShortInfo info) {
        this.status.set(6);
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{43610, 53, 52, 30, 53, 45, 52, 54, 53, 59, 62, 28, 51, 52, 51, 41, 50, 63, 62}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (this.listener != null) {
            // The local finished callback takes no current byte count, but the cross-process path
            // still sends info.currentBytes.
            this.listener.onDownloadFinished(info.totalBytes, info.fileName, this.extra);
        }
    }

    /**
     * 下载暂停了
     */
    @Override
    public void onDownloadPaused(DownloadShortInfo info, int i) {
        this.status.set(4);
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{27723, 36, 37, 15, 36, 60, 37, 39, 36, 42, 47, 27, 42, 62, 56, 46, 47}), info.totalBytes, info.currentBytes, info.fileName);
        } else if (this.listener != null) {
            this.listener.onDownloadPaused(info.totalBytes, info.currentBytes, info.fileName, this.extra);
        }
    }

    /**
     * 下载任务刚刚开始
     */
    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        this.status.set(2);
        if (MultiProcessHelper.isMultiProcess()) {
            // Start carries zero byte counts and a null file name. Local listeners receive it
            // through onIdle, the same call made for the idle state.
            submitEvent(decrypt_string.decrypt(new int[]{22817, 78, 79, 104, 69, 77, 68}), 0, 0, null);
        } else if (this.listener != null) {
            this.listener.onIdle();
        }
    }

    /**
     * 下载任务空闲中
     */
    @Override
    public void onIdle() {
        this.status.set(1);
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{56939, 4, 5, 34, 15, 7, 14}), 0, 0, null);
        } else if (this.listener != null) {
            this.listener.onIdle();
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo info) {
        this.status.set(7);
        // When the download info has an empty file name, a fixed constant string is used instead,
        // so both forwarding paths receive the same value.
        String fileName = !TextUtils.isEmpty(info.fileName) ? info.fileName : decrypt_string.decrypt(new int[]{35102});
        if (MultiProcessHelper.isMultiProcess()) {
            submitEvent(decrypt_string.decrypt(new int[]{19375, 192, 193, 230, 193, 220, 219, 206, 195, 195, 202, 203}), info.totalBytes, info.currentBytes, fileName);
        } else if (this.listener != null) {
            this.listener.onInstalled(fileName, this.extra);
        }
    }

    /**
     * 释放掉事件回调
     */
    public void releaseListener() {
        if (this.listener == null) {
            return;
        }
        // Only the registered listeners are cleared; the broadcaster itself is kept, so
        // dispatchCallback can register new listeners afterwards.
        this.listener.clearListeners();
    }

    /**
     * 返回当前任务的状态
     *
     * @return 返回状态码
     */
    public int getStatus() {
        return this.status.get();
    }

    /**
     * Listeners added here hear status changes only in single-process mode, because multi-process
     * callbacks go to the task instead.
     */
    public void dispatchCallback(DownloadEvent downloadEvent) {
        if (this.listener == null) {
            return;
        }
        this.listener.addListener(downloadEvent);
    }

}
