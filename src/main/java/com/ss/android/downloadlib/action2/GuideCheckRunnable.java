/*
 * Runs on the main handler once a GuideWaitTask's wait has passed, after the app returns to the
 * foreground. It checks whether the ad's app is installed and how long ago the task started. If it
 * does not stop early, it either logs a timeout event when the configured timeout has passed, or
 * sets the deep-link flag, logs an event, reports true and starts the install retry chain.
 */
package com.ss.android.downloadlib.action2;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.common.decrypt_string;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.action2.GuideTimingHelper.GuideWaitTask;
import com.ss.android.downloadlib.database.AdEventLogger;

class GuideCheckRunnable implements Runnable {

    final GuideWaitTask outer;

    GuideCheckRunnable(GuideWaitTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        boolean installed = IntentResolver.isAppInstalled(DownloadGlobals.getContext(), outer.adInfo.getPackageName());
        long waitMillis = GuideTimingHelper.getWaitMillis(outer.adInfo);
        // 已安装且等待时间已过时不再处理
        if (!installed || waitMillis >= System.currentTimeMillis() - outer.startTimeMillis) {
            long timeout = GuideTimingHelper.getTimeoutMillis(outer.adInfo);
            // With the 300000 ms default, a start more than five minutes ago only logs and
            // returns, and the callback is never called.
            if (System.currentTimeMillis() - outer.startTimeMillis > timeout) {
                AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{18884, 160, 161, 161, 180, 168, 173, 170, 175, 155, 160, 161, 168, 165, 189, 155, 176, 173, 169, 161, 171, 177, 176}), outer.adInfo);
                return;
            }
            outer.adInfo.setDeepLinkEnabled(true);
            AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{64878, 10, 11, 11, 30, 2, 7, 0, 5, 49, 10, 11, 2, 15, 23, 49, 7, 0, 24, 1, 5, 11}), outer.adInfo);
            outer.callback.onResult(true);
            GuideTimingHelper.scheduleRetry(outer.adInfo, GuideTimingHelper.getRetryCount(outer.adInfo));
        }
    }
}
