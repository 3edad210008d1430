package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.AdErrorListener;

/**
 * The end of one ad request that AdLoader sent, for a host listener of type L: what the request was sent with, which
 * the loaded ads are handed on with (on the main thread, by each kind's callback); an error goes to the listener,
 * then its report event is reported with the error's code.
 */
abstract class AdLoadCallback<L extends AdErrorListener> implements AdManager2.LoadCallback {
    final AdLoader adLoader;
    final L listener;
    final Context context;
    final AdModel adModel;
    final long timestamp;

    AdLoadCallback(AdLoader adLoader, L listener, Context context, AdModel adModel, long timestamp) {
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
}
