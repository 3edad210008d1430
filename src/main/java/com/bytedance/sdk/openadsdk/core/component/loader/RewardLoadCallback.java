package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.RewardAdListener;

/**
 * The end of one reward ad request that AdLoader sent: it hands the ads to RewardLoadTask, on the main thread; an error goes to the listener, then
 * its report event is reported with the error's code.
 */
class RewardLoadCallback implements AdManager2.LoadCallback {
    final AdLoader adLoader;
    final RewardAdListener listener;
    final Context context;
    final AdModel adModel;
    final long timestamp;

    RewardLoadCallback(AdLoader adLoader, RewardAdListener listener, Context context, AdModel adModel, long timestamp) {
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
        AppHandler.getHandler().post(new RewardLoadTask(this, adCacheList, reportEvent));
    }
}
