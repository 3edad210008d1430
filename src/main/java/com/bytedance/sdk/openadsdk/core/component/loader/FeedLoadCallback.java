/*
 * On success, the feed request's ads, report event, context, slot, start time and listener are
 * posted to AdLoader.handleFeedAds on AppHandler's handler. Errors take the inherited path: first
 * the listener, then the report with the code.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;

/** The end of one feed ad request: the ads go to AdLoader.handleFeedAds, on the main thread. */
class FeedLoadCallback extends AdLoadCallback<NativeAdListener> {
    FeedLoadCallback(AdLoader adLoader, NativeAdListener listener, Context context, AdModel adModel, long timestamp) {
        super(adLoader, listener, context, adModel, timestamp);
    }

    @Override
    public void onSuccess(final AdCacheList adCacheList, final ReportEvent reportEvent) {
        // The ads are handed on later from the handler's queue, not inside onSuccess. This is why
        // the parameters are final for the anonymous Runnable.
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adLoader.handleFeedAds(adCacheList, context, adModel, timestamp, listener, reportEvent);
            }
        });
    }
}
