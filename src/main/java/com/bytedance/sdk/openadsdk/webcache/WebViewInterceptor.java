/*
 * Wraps a WebEventReporter for one ad page and forwards WebView callbacks to it. Instances come
 * only from create. create returns null below Lollipop, for a null ad, or when the ad's log extra
 * is empty, is not valid JSON, or lacks either of two required string fields. The private
 * constructor builds and starts the reporter with this object as its settings. Every later method
 * first checks the API level and that the reporter exists. When either check fails, the method
 * passes the given response through or does nothing.
 */
package com.bytedance.sdk.openadsdk.webcache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewInterceptor implements WebCacheSettings {
    private WebResourceCache reporter;

    /**
     * The repeated isSupported check leaves reporter null on older releases, which every other
     * method tests for.
     */
    private WebViewInterceptor(String primaryValue, String secondaryValue, String adJson, String fileName) {
        if (isSupported()) {
            reporter = new WebEventReporter(this, primaryValue, secondaryValue, adJson, fileName);
            reporter.start();
        }
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void start() {
        if (!isSupported()) {
            return;
        }

        String tag = decrypt_string.decrypt(new int[]{17311, 232, 250, 253, 243, 239});
        String message = decrypt_string.decrypt(new int[]{51469, 105, 104, 126, 121, 127, 98, 116, 35});
        Logger2.debug(tag, message);
        // Preloading happens only when the SDK's web preload mode equals 1. Any other value just
        // logs.
        if (SdkContext.getSettings().getWebPreloadMode() == 1 && this.reporter != null) {
            this.reporter.preload();
        }
    }

    public static WebViewInterceptor create(AdData adModel, String fileName) {
        if (!isSupported()) {
            return null;
        }

        if (adModel == null) {
            return null;
        }

        String json = adModel.getLogExtra();
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // The full log extra string is passed on as adJson, not only the two fields read from
            // it.
            JSONObject object = new JSONObject(json);
            String primaryKey = decrypt_string.decrypt(new int[]{16067, 160, 170, 167});
            String primaryValue = object.optString(primaryKey);
            if (TextUtils.isEmpty(primaryValue)) {
                return null;
            }

            String key = decrypt_string.decrypt(new int[]{57978, 8, 31, 11, 37, 19, 30});
            String value = object.optString(key);
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            return new WebViewInterceptor(primaryValue, value, json, fileName);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return null;
    }

    public WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        if (!isSupported()) {
            return response;
        }

        // With no reporter the given response is returned unchanged, so callers can use the result
        // in every case.
        if (this.reporter == null) {
            return response;
        }

        return this.reporter.shouldInterceptRequest(webView, request, response);
    }

    public void onPageLoad(WebView webView, String pageUrl) {
        if (isSupported() && this.reporter != null) {
            this.reporter.onPageStarted(webView, pageUrl);
        }
    }
}
