/*
 * Waits for a delayed check and reports its outcome according to a funnel type. waitForResult
 * schedules a DownloadIdleChecker callback with the configured timeout, and the callback routes to
 * onDownloadResult. That method logs success or failure through AdEventLogger. On failure, type 7
 * posts a pending runnable, type 5 restarts the session and type 4 resumes it. Every success also
 * fires a download-receiver event.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.action2.DownloadIdleChecker;
import com.ss.android.downloadlib.action2.InstallCheckCallback;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadFunnelManager {

    /**
     * 单实例
     */
    private static volatile DownloadFunnelManager instance;
    /**
     * Keyed by download model id. Type 7 removes an id's entry whether or not the runnable is then
     * posted.
     */
    private ConcurrentHashMap<Long, Runnable> pendingRunnables;
    private static String logTag = "e";

    public DownloadFunnelManager() {
        pendingRunnables = new ConcurrentHashMap<>();
    }


    /**
     * Double-checked locking; the field is volatile, so other threads see a fully built instance.
     */
    public static DownloadFunnelManager getInstance() {
        if (instance == null) {
            synchronized (DownloadFunnelManager.class) {
                if (instance == null) {
                    instance = new DownloadFunnelManager();
                }
            }
        }
        return instance;
    }

    public long getTimeout() {
        // The default is 1200 when the key is absent, and the value is passed unchanged to
        // scheduleCheck.
        return DownloadGlobals.getExtraConfig().optLong(decrypt_string.decrypt(new int[]{52806, 55, 51, 47, 37, 45, 25, 39, 54, 54, 25, 37, 46, 35, 37, 45, 25, 47, 40, 50, 35, 52, 40, 39, 42}), 1200);
    }

    public void onDownloadResult(DownloadSession session, boolean result, int funnelType, DownloadModel downloadModel) {
        // Any AdDownloadModel gets funnel type 3 set before dispatch, whatever funnelType was
        // passed in.
        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        long id = downloadModel.getId();
        switch (funnelType) {
            case 7: {
                // Removing before the result check means a runnable is used at most once, and on
                // success it is simply dropped.
                Runnable runnable = pendingRunnables.remove(id);
                if (result) {
                    AdEventLogger.getInstance().sendClickLog(id, 1);
                    reportFunnel(id, true, 1);
                } else {
                    if (runnable != null) {
                        DownloadTaskManager.getInstance().getHandler().post(runnable);
                    }
                    reportFunnel(id, false, 1);
                }
                break;
            }
            case 5: {
                if (!result) {
                    reportFunnel(id, false, 1);
                    session.restartDownload(false);
                } else {
                    reportFunnel(id, true, 1);
                }
                break;
            }
            case 4: {
                if (!result) {
                    // Type 4 reports with funnel type 2, while types 5 and 7 report with 1.
                    reportFunnel(id, false, 2);
                    session.resumeDownload(false);
                } else {
                    reportFunnel(id, true, 2);
                }
                break;
            }
            default:
                break;
        }
    }

    private void reportFunnel(long adId, boolean result, int funnelType) {
        AdEventLogger.getInstance().sendQuickAppEvent(adId, result, funnelType);
        if (result) {
            // Only successes trigger this receiver event: all five leading arguments are null and
            // the code is 3.
            DownloadGlobals.getDownloadReceiver().onEvent(null, null, null, null, null, 3);
        }
    }

    public void waitForResult(final DownloadSession session, final int funnelType, final DownloadModel downloadModel) {
        long timeout = getTimeout();
        DownloadIdleChecker.getInstance().scheduleCheck(new InstallCheckCallback() {
            @Override
            public void onChecked(boolean result) {
                onDownloadResult(session, result, funnelType, downloadModel);
            }
        }, timeout);
    }

    /**
     * A null info, status 0 or status -4 all count as not downloading.
     */
    public static boolean isNotDownloading(DownloadInfo downloadInfo) {
        return downloadInfo == null || downloadInfo.getStatus() == 0
                || downloadInfo.getStatus() == -4;
    }
}
