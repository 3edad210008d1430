/*
 * Deletes a finished download's file and its downloader record, but only when a config switch is
 * on. Afterwards, on the main thread, it shows a toast and returns the session for that URL to
 * idle. The first call to cleanDownload creates the main-thread handler, and later calls reuse it.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DownloadDataCleaner {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadDataCleaner instance;
    /**
     * Bound to the main looper, so the toast and the session update run on the UI thread.
     */
    private Handler mainHandler = null;

    public static DownloadDataCleaner getInstance() {
        if (instance == null) {
            synchronized(DownloadDataCleaner.class) {
                if (instance == null) {
                    instance = new DownloadDataCleaner();
                }
            }
        }

        return instance;
    }

    public boolean isCleanEnabled() {
        // Cleaning is on only when the extra config holds 1 under its key. A missing key defaults
        // to 0, which leaves it off.
        return DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{60961, 71, 78, 83, 67, 72, 69, 126, 72, 79, 87, 64, 77, 72, 69, 85, 68, 126, 69, 78, 86, 79, 77, 78, 64, 69, 126, 71, 72, 77, 68, 126, 72, 79, 82, 85, 64, 77, 77}), 0) == 1;
    }

    /**
     * Does nothing when cleaning is disabled or info is null. A failure while deleting the file is
     * caught and printed, and clearing the downloader record still goes ahead.
     */
    public void cleanDownload(Context context, final DownloadInfo info) {
        if (!this.isCleanEnabled()) {
        } else if (info == null) {
        } else {
            try {
                File file = new File(info.getSavePath(), info.getName());
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }

            // The URL is read before the record is cleared, so the posted runnable can still look
            // up the session by it.
            final String url = info.getUrl();
            Downloader.getInstance(context).clearDownloadData(info.getId());
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadGlobals.getAppDepend().showToast(3, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{18516, 67167, 116521, 69989, 116081, 112472, 115619, 121241, 115585, 112469}), null, 0);
                    DownloadSession session = DownloadTaskManager.getInstance().getTask(url);
                    if (session != null) {
                        session.notifyIdle();
                    }

                }
            });
        }
    }
}
