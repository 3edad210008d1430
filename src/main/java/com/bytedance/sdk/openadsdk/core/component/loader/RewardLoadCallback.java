/*
 * On success, a RewardLoadTask is posted to AppHandler's handler. It is built from this callback's
 * loader, listener, context, slot and start time, plus the cached ads and report event. Errors
 * take the inherited path.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.RewardAdListener;

/** The end of one reward ad request: the ads go to RewardLoadTask, on the main thread. */
class RewardLoadCallback extends AdLoadCallback<RewardAdListener> {
    RewardLoadCallback(AdLoader adLoader, RewardAdListener listener, Context context, AdModel adModel, long timestamp) {
        super(adLoader, listener, context, adModel, timestamp);
    }

    @Override
    public void onSuccess(AdCacheList adCacheList, ReportEvent reportEvent) {
        // The task runs later from the handler's queue, not within onSuccess.
        AppHandler.getHandler().post(new RewardLoadTask(this, adCacheList, reportEvent));
    }
}
