package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;

/**
 * The end of one feed ad request that AdLoader sent: it hands the ads to AdLoader.handleFeedAds, on the main
 * thread; an error goes to the listener, then its report event is reported with the error's code.
 */
class FeedLoadCallback implements AdManager2.LoadCallback {
    final AdLoader adLoader;
    final NativeAdListener listener;
    final Context context;
    final AdModel adModel;
    final long timestamp;

    FeedLoadCallback(AdLoader adLoader, NativeAdListener listener, Context context, AdModel adModel, long timestamp) {
        this.adLoader = adLoader;
        this.listener = listener;
        this.context = context;
        this.adModel = adModel;
        this.timestamp = timestamp;
    }

    @Override
    public void onError(int code, String message, ReportEvent reportEvent) {
        listener.onError(code, message);
        reportEvent.setCode(code);
        ReportEvent.report(reportEvent);
    }

    @Override
    public void onSuccess(final AdCacheList adCacheList, final ReportEvent reportEvent) {
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adLoader.handleFeedAds(adCacheList, context, adModel, timestamp, listener, reportEvent);
            }
        });
    }
}
