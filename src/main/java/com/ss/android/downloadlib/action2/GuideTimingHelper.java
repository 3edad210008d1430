/*
 * Reads per-ad guide settings from DownloadSettings and drives a deep-link guide flow.
 * startGuideCheck detects whether IntentResolver.prepare moved a backgrounded app to the
 * foreground, stores that result as the ad's deep-link flag, reports it to the callback and starts
 * scheduleRetry. scheduleRetry polls installation at a fixed interval a bounded number of times
 * and logs an event once the app is installed. If the app is still in the background, a
 * GuideWaitTask waits for the next foreground and posts GuideCheckRunnable after the configured
 * wait.
 */
package com.ss.android.downloadlib.action2;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor.ForegroundListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideTimingHelper {

    /**
     * Bound to the main looper, so each GuideCheckRunnable runs on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static long getWaitMillis(DownloadAdInfo adInfo) {
        if (adInfo == null) {
            // A null ad gives 3000 ms, the same as the 3-second default below.
            return 3000;
        }
        AdDownloadModel2 model = adInfo;
        int waitSecond = DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{39205, 68, 85, 85, 122, 73, 76, 75, 78, 122, 74, 85, 81, 122, 71, 68, 70, 78, 122, 81, 76, 72, 64, 122, 73, 76, 72, 76, 81}), 3);
        // The setting is in seconds, so the default of 3 becomes 3000 ms.
        return waitSecond * 1000;
    }

    public static boolean isAutoOpenEnabled(DownloadAdInfo adInfo) {
        AdDownloadModel2 model = adInfo;
        // No default is passed, and only the exact value 1 enables it.
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{23103, 94, 79, 79, 96, 83, 86, 81, 84, 96, 80, 79, 75, 96, 86, 81, 73, 80, 84, 90, 96, 76, 72, 86, 75, 92, 87})) == 1;
    }

    static int getRetryCount(DownloadAdInfo adInfo) {
        AdDownloadModel2 model = adInfo;
        // The default of 10 sets how many times scheduleRetry checks installation.
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{34982, 199, 214, 214, 249, 202, 207, 200, 205, 249, 197, 206, 195, 197, 205, 249, 197, 201, 211, 200, 210}), 10);
    }

    private static int getRetryTimes(DownloadAdInfo adInfo) {
        AdDownloadModel2 model = adInfo;
        // The interval between install checks is in seconds (default 1), and scheduleRetry turns
        // it into milliseconds.
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{2581, 116, 101, 101, 74, 121, 124, 123, 126, 74, 118, 125, 112, 118, 126, 74, 113, 112, 121, 116, 108}), 1);
    }

    static long getTimeoutMillis(DownloadAdInfo adInfo) {
        AdDownloadModel2 model = adInfo;
        // The default of 300000 ms is five minutes, measured from the GuideWaitTask start time.
        return DownloadSettings.getDownloaderByAd(model).getLong(decrypt_string.decrypt(new int[]{4923, 90, 75, 75, 100, 87, 82, 85, 80, 100, 88, 83, 94, 88, 80, 100, 79, 82, 86, 94, 84, 78, 79}), 300000L);
    }

    public static boolean isSkipGuide(DownloadAdInfo adInfo) {
        return DownloadSettings.getDownloaderByAd((AdDownloadModel2) adInfo).getInt(decrypt_string.decrypt(new int[]{1849, 88, 73, 73, 102, 85, 80, 87, 82, 102, 86, 73, 77, 102, 93, 80, 88, 85, 86, 94, 102, 74, 78, 80, 77, 90, 81})) == 1;
    }

    static void scheduleRetry(@NonNull final DownloadAdInfo adInfo, final int restCount) {
        // restCount counts down by one on each not-installed check and the chain stops at 0. For
        // example, 10 tries at 1 s make up to 10 checks over about 10 s.
        if (restCount <= 0) {
            return;
        }
        int delayTime = getRetryTimes(adInfo) * 1000;

        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName())) {
                    JSONObject extra = new JSONObject();
                    try {
                        // Records 1 when the deep-link flag is set and 2 otherwise.
                        extra.putOpt(decrypt_string.decrypt(new int[]{15993, 29, 28, 28, 9, 21, 16, 23, 18, 38, 10, 22, 12, 11, 26, 28}), adInfo.isDeepLinkEnabled() ? 1 : 2);
                    } catch (JSONException e) {
                        // If the put fails, the event is still sent with whatever extra holds.
                        e.printStackTrace();
                    }
                    AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{59165, 121, 120, 120, 109, 113, 116, 115, 118, 66, 110, 104, 126, 126, 120, 110, 110, 66, 47}), extra, adInfo);
                } else {
                    scheduleRetry(adInfo, restCount - 1);
                }
            }
        }, delayTime);
    }

    public static void startGuideCheck(DownloadAdInfo adInfo, @NonNull GuideCallback callback) {

        boolean beforeForeground = ForegroundMonitor.getInstance().isForeground();
        // prepare is called only here, on Q or later while in the background. In every other case
        // the second isForeground read differs only if the state changes in between.
        if (!beforeForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IntentResolver.prepare();
        }
        boolean currForeground = ForegroundMonitor.getInstance().isForeground();
        // True only for a background-to-foreground change around prepare.
        boolean enableDeepLink = !beforeForeground && currForeground;

        if (adInfo != null) {
            adInfo.setDeepLinkEnabled(enableDeepLink);
        }
        // The callback runs even for a null ad, before any retry or wait is set up.
        callback.onResult(enableDeepLink);

        if (adInfo == null) {
            return;
        }
        // The install polling starts whatever the foreground result was.
        scheduleRetry(adInfo, getRetryCount(adInfo));

        // When the app is already in the foreground, no wait task is registered and only the retry
        // chain runs.
        if (currForeground) {
            return;
        }
        // GuideCheckRunnable measures both its wait and its timeout from this start time.
        GuideWaitTask task = new GuideWaitTask(adInfo, System.currentTimeMillis(), callback);
        ForegroundMonitor.getInstance().addListener(task);
    }

    public static boolean isDeepLinkEnabled(DownloadAdInfo adInfo) {
        return DownloadSettings.getDownloaderByAd((AdDownloadModel2) adInfo).getInt(decrypt_string.decrypt(new int[]{20764, 125, 108, 108, 67, 112, 117, 114, 119, 67, 115, 108, 104, 67, 117, 114, 111, 104, 125, 112, 112, 67, 111, 107, 117, 104, 127, 116})) == 1;
    }

    /**
     * Whether the guide check found the app brought forward, so its deep link may be used.
     */
    public static boolean shouldOpenApp(DownloadAdInfo adInfo) {
        // Returns the flag set by startGuideCheck or GuideCheckRunnable, not a settings value.
        return adInfo.isDeepLinkEnabled();
    }

    public static boolean isGuideEnabled(DownloadAdInfo adInfo) {
        return DownloadSettings.getDownloaderByAd((AdDownloadModel2) adInfo).getInt(decrypt_string.decrypt(new int[]{16834, 163, 178, 178, 157, 174, 171, 172, 169, 157, 173, 178, 182, 157, 177, 181, 171, 182, 161, 170})) == 1;
    }

    /**
     * Holds the ad, start time and callback that GuideCheckRunnable reads through its outer field.
     */
    static class GuideWaitTask implements ForegroundListener {

        DownloadAdInfo adInfo;
        long startTimeMillis;
        GuideCallback callback;

        public GuideWaitTask(DownloadAdInfo adInfo, long startTimeMillis, GuideCallback callback) {
            this.adInfo = adInfo;
            this.startTimeMillis = startTimeMillis;
            this.callback = callback;
        }

        @Override
        public void onForeground() {
            // Removing itself first makes it fire once, so later foregrounds do not post more
            // checks.
            ForegroundMonitor.getInstance().removeListener(this);
            scheduleAutoDownload();
        }

        @Override
        public void onBackground() {

        }

        private void scheduleAutoDownload() {
            mainHandler.postDelayed(new GuideCheckRunnable(GuideWaitTask.this), getWaitMillis(adInfo));
        }
    }
}
