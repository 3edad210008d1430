/*
 * Answers the downloader's insufficient-space callback by running a throttled cleanup and
 * reporting whether the download can go on. handleInsufficientSpace first checks a per-download
 * enable flag and a minimum interval since the last run, as recorded in CleanupTracker. It then
 * measures free space on the data directory around CacheCleaner's sweeps and, if space is still
 * short, may sleep once for a configured time and measure again. It returns true and notifies the
 * recovery listener only when free space meets the requirement. setDownloadId must be called
 * first, because settings and the reported DownloadInfo are looked up by that id.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.os.Environment;
import com.common.decrypt_string;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.depend.ConnectionRecoveryListener;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DiskSpaceCheckHandler implements DiskSpaceHandler {

    /**
     * Stays 0 until setDownloadId runs; every settings read uses it.
     */
    private int downloadId;

    public void setDownloadId(int id) {
        this.downloadId = id;
    }

    @Override
    public boolean handleInsufficientSpace(long currentFreeSpace, long bytesRequired, ConnectionRecoveryListener listener) {
        long before;
        long after;
        long sleepTime = 0l;

        DownloadSettings settings = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(downloadId);
        if (!canCleanup(settings)) {
            return false;
        }

        // Delete necessary files
        long startTime = System.currentTimeMillis();
        // The start is recorded before cleanup, so the throttle window counts from here even when
        // the cleanup frees too little.
        CleanupTracker.getInstance().markStart();
        before = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
        cleanupOldFiles();
        after = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);

        long endTime = System.currentTimeMillis();
        // Despite its name, this is the elapsed cleanup time in ms, passed to reportProgress as
        // cost.
        long spaceDiff = endTime - startTime;

        // Still short: wait, then read the value again
        if (after < bytesRequired) {
            // The sleep blocks the calling thread, and free space is read again only if a wait
            // took place.
            sleepTime = waitBeforeRetry(settings);
            if (sleepTime > 0) {
                after = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
            }
        }

        String msgTemp = decrypt_string.decrypt(new int[]{15117, 110, 97, 104, 108, 99, 88, 125, 73, 100, 126, 102, 33, 45, 111, 116, 121, 104, 95, 104, 124, 120, 100, 127, 104, 105, 45, 48, 45}) + bytesRequired
                + decrypt_string.decrypt(new int[]{22878, 114, 126, 60, 39, 42, 59, 31, 40, 63, 55, 50, 63, 60, 50, 59, 31, 56, 42, 59, 44, 126, 99, 126}) + after
                + decrypt_string.decrypt(new int[]{52334, 66, 78, 13, 2, 11, 15, 0, 11, 10, 78, 83, 78}) + (after - before);
        Logger2.log(decrypt_string.decrypt(new int[]{34287, 174, 159, 159, 171, 128, 152, 129, 131, 128, 142, 139, 171, 134, 156, 132, 188, 159, 142, 140, 138, 167, 142, 129, 139, 131, 138, 157}), msgTemp, null);
        reportProgress(before, after, bytesRequired, spaceDiff, sleepTime);

        // Still not enough
        if (after < bytesRequired) {
            // Absolute free space decides the result, not the amount freed.
            return false;
        }

        // The listener is called only on success.
        if (listener != null) {
            listener.onRecovered();
        }

        return true;
    }

    private long waitBeforeRetry(DownloadSettings settings) {
        long maxWaitTime = settings.getLong(decrypt_string.decrypt(new int[]{31240, 107, 100, 109, 105, 122, 87, 123, 120, 105, 107, 109, 87, 123, 100, 109, 109, 120, 87, 124, 97, 101, 109}), 0);

        // Zero or a negative value means no wait, and larger values are capped at 5000 ms, so 8000
        // becomes 5000.
        if (maxWaitTime <= 0) {
            return 0;
        }

        if (maxWaitTime > 5000) {
            maxWaitTime = 5000;
        }

        String msg = decrypt_string.decrypt(new int[]{52891, 236, 250, 242, 239, 242, 245, 252, 187, 253, 244, 233, 187, 232, 235, 250, 248, 254, 187, 248, 247, 254, 250, 233, 183, 187, 232, 247, 254, 254, 235, 207, 242, 246, 254, 187, 166, 187}) + maxWaitTime;
        Logger2.log(decrypt_string.decrypt(new int[]{53073, 16, 33, 33, 21, 62, 38, 63, 61, 62, 48, 53, 21, 56, 34, 58, 2, 33, 48, 50, 52, 25, 48, 63, 53, 61, 52, 35}), msg, null);

        try {
            // An interrupt ends the sleep early, but the full configured time is still returned
            // and the thread's interrupt flag stays cleared.
            Thread.sleep(maxWaitTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger2.log(decrypt_string.decrypt(new int[]{53073, 16, 33, 33, 21, 62, 38, 63, 61, 62, 48, 53, 21, 56, 34, 58, 2, 33, 48, 50, 52, 25, 48, 63, 53, 61, 52, 35}), decrypt_string.decrypt(new int[]{63827, 36, 50, 58, 39, 58, 61, 52, 115, 54, 61, 55, 114}), null);
        return maxWaitTime;
    }

    private boolean canCleanup(DownloadSettings settings) {
        // Cleanup is enabled only when this flag equals exactly 1.
        if (settings.getInt(decrypt_string.decrypt(new int[]{40085, 246, 249, 240, 244, 231, 202, 230, 229, 244, 246, 240, 202, 224, 230, 240, 202, 241, 252, 230, 254, 202, 253, 244, 251, 241, 249, 240, 231}), 0) != 1) {
            return false;
        }

        // The default gap between runs is 600,000 ms, ten minutes, so a run started 4 minutes ago
        // blocks a new one.
        long minCleanupInterval = settings.getLong(decrypt_string.decrypt(new int[]{49954, 65, 78, 71, 67, 80, 125, 81, 82, 67, 65, 71, 125, 79, 75, 76, 125, 86, 75, 79, 71, 125, 75, 76, 86, 71, 80, 84, 67, 78}), 600000);
        if (System.currentTimeMillis() - CleanupTracker.getInstance().getStartTime() < minCleanupInterval) {
            return false;
        }
        return true;
    }

    private void cleanupOldFiles() {
        if (DownloadGlobals.getFileProvider() != null) {
            DownloadGlobals.getFileProvider().prepareCleanup();
        }

        // Remove expired temp files
        CacheCleaner.cleanExpiredDownloads();

        // Remove old successful downloads
        CacheCleaner.cleanSuccessfulDownloads();
    }

    private void reportProgress(long before, long after, long target, long cost, long sleep) {
        final DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext())
                .getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        // For the report, success needs free space strictly above the target, while
        // handleInsufficientSpace also accepts equality.
        boolean success = after > target;
        // Report errors are printed and swallowed, so they never change the handler's result.
        try {
            AdDownloadController2.getInstance()
                    .reportProgressEvent(downloadInfo, before, after, target, cost, sleep, success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
