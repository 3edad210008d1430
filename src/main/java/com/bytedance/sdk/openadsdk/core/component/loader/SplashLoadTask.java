/*
 * Runnable holding one splash load result (the ad list and its report event); run passes these,
 * together with the callback's loader, context, model, start time and listener, to
 * handleSplashAds. Whoever schedules the task decides which thread handles the ads.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;

public class SplashLoadTask implements Runnable {
    final AdCacheList adCacheList;
    final ReportEvent reportEvent;
    final SplashLoadCallback callback;

    SplashLoadTask(SplashLoadCallback callback, AdCacheList adCacheList, ReportEvent reportEvent) {
        this.callback = callback;
        this.adCacheList = adCacheList;
        this.reportEvent = reportEvent;
    }

    @Override
    public void run() {
        callback.adLoader.handleSplashAds(adCacheList, callback.context, callback.adModel, callback.timestamp, callback.listener, reportEvent);
    }
}
