package com.ss.android.downloadlib.action2;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadad.api.model.DownloadAdInfo;

/**
 * Starts the install guide check for an installed ad app after a delay, on the main thread.
 */
public class GuideCheckHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void check(final DownloadAdInfo adInfo, final GuideCallback callback, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideTimingHelper.startGuideCheck(adInfo, callback);
            }
        }, Math.max(0, delayMillis));
    }
}
