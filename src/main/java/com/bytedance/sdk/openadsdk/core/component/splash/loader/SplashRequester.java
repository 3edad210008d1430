/*
 * Issues the network request for a splash ad through the SDK ad manager and turns the answer into
 * SplashAdData or a filled SplashAdInfo. request passes the ad model, timeout and a retry count of
 * 3 to requestAd; onError copies the error code into the slot index, while onSuccess wraps the
 * returned list and copies timing from the report event plus the request's model and extra into
 * the data.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdData;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.common.decrypt_string;

public class SplashRequester {

    /**
     * Failure record shared by every request made through this instance.
     */
    private SplashAdInfo result = new SplashAdInfo();
    private int maxRetry = 3;
    /**
     * Looked up once when the instance is built; if it is null, request returns without calling
     * back.
     */
    private final AdManager2 adClient = SdkContext.getAdManager();

    public void request(SplashAdRequest request, final SplashCallback<SplashAdData, SplashAdInfo> callback) {
        if (adClient == null || request == null) {
            return;
        }
        // Marked as not shown before the request, whereas SplashLoader marks its record as shown.
        result.setShown(false);
        adClient.requestAd(request.getAdModel(), request.getTimeout(), maxRetry, new AdManager2.LoadCallback() {
            @Override
            public void onError(int code, String message, ReportEvent event) {
                result.setSlotIndex(code);
                // Priority carries the event's action type, or 0 when no event is given.
                result.setPriority(event != null ? event.getActionType() : 0);
                // A null or empty message is replaced with a default from decrypt_string, so the
                // failure always carries text.
                if (TextUtils.isEmpty(message)) {
                    message = decrypt_string.decrypt(new int[]{24197, 233, 234, 228, 225, 165, 228, 225, 165, 224, 247, 247, 234, 247});
                }
                result.setAdId(message);
                callback.onLoadFail(result);
            }
            @Override
            public void onSuccess(AdCacheList data, ReportEvent event) {
                // A null list or a null first entry counts as failure with slot index 1.
                if (data == null || data.getFirst() == null) {
                    result.setSlotIndex(1);
                    result.setAdId(decrypt_string.decrypt(new int[]{6998, 56, 57, 118, 55, 50, 118, 57, 36, 118, 59, 55, 34, 51, 36, 63, 55, 58}));
                    callback.onLoadFail(result);
                    return;
                }
                SplashAdData adData = new SplashAdData(data,false);
                adData.setEndTime(event.getEndTime());
                adData.setStartTime(event.getStartTime());
                adData.setLoadTime(event.getLoadTime());
                adData.setDuration(event.getDuration());
                adData.setAdModel(request.getAdModel());
                adData.setExtra(request.getExtra());
                callback.onLoadSuccess(adData);
            }
        });
    }

}
