/*
 * Holds process-wide cleanup state in a lazily created singleton. It keeps the start time of the
 * last space-driven cleanup, which DiskSpaceCheckHandler reads to throttle repeat runs, and a map
 * of callbacks keyed by download URL. Static helpers delete a finished download's saved file when
 * a per-download setting allows it.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CleanupTracker {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CleanupTracker instance = null;
    /**
     * Zero until markStart runs, so the first interval check sees the whole epoch time as elapsed.
     */
    private long startTime = 0;
    /**
     * Keyed by download URL; putListener and removeListener ignore empty keys.
     */
    private ConcurrentHashMap<String, CleanupCallback> listeners = new ConcurrentHashMap<>();
    private HashMap<String, Integer> counts = new HashMap<>();
    private List<String> pendingKeys = new CopyOnWriteArrayList<>();

    public static CleanupTracker getInstance() {
        if (instance == null) {
            synchronized (CleanupTracker.class) {
                if (instance == null) {
                    instance = new CleanupTracker();
                }
            }
        }
        return instance;
    }

    void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    long getStartTime() {
        return this.startTime;
    }

    /**
     * Returns 0 for an empty key or a key with no entry; the null check rebuilds the map if it is
     * missing.
     */
    public int getCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (counts == null) {
            counts = new HashMap<>();
        }
        if (counts.containsKey(key)) {
            return counts.get(key);
        }

        return 0;
    }

    public void putListener(String key, CleanupCallback listener) {
        if (!TextUtils.isEmpty(key)) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        if (!TextUtils.isEmpty(key)) {
            listeners.remove(key);
        }
    }

    @WorkerThread
    public static void deleteFileForAd(DownloadAdInfo adInfo) {
        // Only ads with a positive id are handled, and the DownloadInfo is looked up by the ad's
        // position value.
        if (adInfo != null && adInfo.getAdId() > 0) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getPosition());
            if (downloadInfo == null) {
                return;
            }

            deleteDownloadFile(downloadInfo);
        }
    }

    @WorkerThread
    public static void deleteDownloadFile(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        int delete_flag =
                com.ss.android.socialbase.downloader.registry.DownloadSettings.get(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{3895, 83, 82, 91, 82, 67, 82, 104, 81, 94, 91, 82, 104, 86, 81, 67, 82, 69, 104, 94, 89, 68, 67, 86, 91, 91}), 0);
        // A zero or absent setting leaves the file in place.
        if (delete_flag == 0) {
            return;
        }

        try {
            String path = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            // Only a regular file at savePath/name is removed; directories and missing paths are
            // skipped.
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
