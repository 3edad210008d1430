/*
 * Fetches remote JSON and starts ad loads, reporting outcomes through callbacks. requestWithParams
 * unpacks a RenderInfo into requestWithUrl, which downloads the URL through enqueue, stores the
 * raw body in TemplateStore under type and id, then parses it for the callback. requestJson does a
 * similar fetch but reports an error code and message. requestAdData merges extra fields into an
 * ad's feedback JSON, configures an AdStatsTracker and passes both to the ad manager's loadAds,
 * mapping its result onto a ResultListener and reporting failures as ReportEvents.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestUtils {

    /**
     * onError carries no detail; it covers a missing RenderInfo, an empty URL, an unsuccessful
     * response, a transport failure and a body that is not JSON.
     */
    public interface JsonCallback {
        void onSuccess(JSONObject jsonObject);

        void onError();
    }

    /**
     * onError receives the response's code and message for unsuccessful responses, or 601 with the
     * exception message for transport failures.
     */
    public interface ErrorCodeJsonCallback {
        void onSuccess(JSONObject jsonObject);

        void onError(int code, String reason);
    }

    public static void requestWithParams(RenderInfo renderInfo, JsonCallback callback) {
        // A null RenderInfo fails at once through onError, and no request is made.
        if (renderInfo == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        requestWithUrl(renderInfo.getUrl(), renderInfo.getType(), renderInfo.getId(), callback);
    }

    public static void requestWithUrl(final String url, final String type, final String id, final JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // Each call builds a new uploader from the shared client; the callback methods run from
        // enqueue, not on the caller's stack.
        QueryRequest request = CacheManagerHolder.getInstance().getHttpClient().newUploader();
        request.setUrl(url);
        request.enqueue(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    String content = response.getBody();
                    // The body is saved before parsing, even when callback is null, so text that
                    // is not JSON is still stored under type and id.
                    TemplateStore.getInstance().save(type, id, content);
                    if (callback != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject(content);
                            callback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * 请求网络资源, 并附带错误码和错误原因参数.
     *
     * @param url      请求的URL
     * @param callback 请求结果回调
     */
    public static void requestJson(final String url, final ErrorCodeJsonCallback callback) {
        // No empty-URL check and no TemplateStore save happen here; the URL goes straight to the
        // uploader.
        QueryRequest request = CacheManagerHolder.getInstance().getHttpClient().newUploader();
        request.setUrl(url);
        request.enqueue(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // Only a non-null, successful response is parsed; every other case falls to the
                // else branch.
                if (response != null && response.isSuccessful()) {
                    String content = response.getBody();
                    try {
                        final JSONObject jsonObject = new JSONObject(content);
                        if (callback != null) {
                            callback.onSuccess(jsonObject);
                        }
                    } catch (JSONException e) {
                        // For a body that is not JSON, only a stack trace is printed and neither
                        // callback method runs.
                        e.printStackTrace();
                    }
                } else {
                    // onError needs a response to read code and message from, so it fires only
                    // when one exists.
                    if (callback != null && response != null) {
                        callback.onError(response.getCode(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    // 601 marks an IOException from the transport and lies outside the range of
                    // standard HTTP status codes.
                    callback.onError(601, e.getMessage());
                }
            }
        });
    }

    public static void requestAdData(AdData data, JSONObject replenishJsonObject, ResultListener listener, AdModel adModel) {
        // With no listener there is nothing to report to, so the method returns without loading.
        if (listener == null) {
            return;
        }
        try {
            // Missing data or an empty log extra counts as a failed load with no ads.
            if (data == null || TextUtils.isEmpty(data.getLogExtra())) {
                listener.onResult(false, null, false);
                return;
            }

            int materialsPos = AppUtils.getMaterialsPos(data);
            // An AdModel carried by the data replaces the argument, which serves only as a
            // fallback.
            AdModel styleInfo = data.getAdModel();
            if (styleInfo != null) {
                adModel = styleInfo;
            }

            AdStatsTracker adSlots = new AdStatsTracker();
            // retryCount is always 2; batchSize becomes 2 only when the data has template info,
            // otherwise it keeps the tracker's default.
            adSlots.retryCount = 2;

            if (data.getTemplateInfo() != null) {
                adSlots.batchSize = 2;
            }

            // Replenish keys are put into the object getFeedbackJson returned and overwrite equal
            // keys; for example, base {"a":1} plus replenish {"a":2,"b":3} gives {"a":2,"b":3}.
            JSONObject baseJson = data.getFeedbackJson();
            if (baseJson == null) {
                baseJson = new JSONObject();
            }
            if (replenishJsonObject != null) {
                final Iterator<String> iterator = replenishJsonObject.keys();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    baseJson.put(key, replenishJsonObject.opt(key));
                }
            }
            adSlots.extra = baseJson;
            SdkContext.getAdManager().loadAds(adModel, adSlots, materialsPos, new AdManager2.LoadCallback() {
                @Override
                public void onError(int code, String msg, ReportEvent event) {
                    // The listener hears of the failure first, then the event is stamped with the
                    // code and reported.
                    listener.onResult(false, null, false);
                    event.setCode(code);
                    ReportEvent.report(event);
                }

                @Override
                public void onSuccess(AdCacheList adCacheList, ReportEvent event) {
                    // A successful load whose ad list is null or empty still counts as failure and
                    // is reported with code -3.
                    if (adCacheList.getAds() != null && !adCacheList.getAds().isEmpty()) {
                        listener.onResult(true, adCacheList.getAds(), false);
                    } else {
                        listener.onResult(false, null, false);
                        event.setCode(-3);
                        ReportEvent.report(event);
                    }
                }
            });
        } catch (Exception e) {
            // The catch only logs, so an exception thrown inside this try leaves the listener
            // without a result.
            Logger2.error(decrypt_string.decrypt(new int[]{53439, 239, 222, 216, 218, 241, 218, 203, 234, 203, 214, 211, 204}), decrypt_string.decrypt(new int[]{18193, 118, 116, 101, 49, 112, 117, 98, 49, 116, 99, 99, 126, 99}), e);
        }
    }
}
