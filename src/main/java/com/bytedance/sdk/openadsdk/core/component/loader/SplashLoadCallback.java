/*
 * On success, a SplashLoadTask is posted to AppHandler's handler. It is built from this callback's
 * loader, listener, context, slot and start time, plus the cached ads and report event. Errors
 * take the inherited path.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;

/** The end of one splash ad request: the ads go to SplashLoadTask, on the main thread. */
class SplashLoadCallback extends AdLoadCallback<NativeAdListener> {
    SplashLoadCallback(AdLoader adLoader, NativeAdListener listener, Context context, AdModel adModel, long timestamp) {
        super(adLoader, listener, context, adModel, timestamp);
    }

    @Override
    public void onSuccess(AdCacheList adCacheList, ReportEvent reportEvent) {
        // The task runs later from the handler's queue, not within onSuccess.
        AppHandler.getHandler().post(new SplashLoadTask(this, adCacheList, reportEvent));
    }
}
