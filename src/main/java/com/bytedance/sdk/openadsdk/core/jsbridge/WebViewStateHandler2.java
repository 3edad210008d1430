/*
 * Bridge handler that, when called from JavaScript, starts the web view's playable loading display
 * if settings allow it, and reports whether it did. register adds one instance under a fixed
 * method name. invoke logs, ignores its parameters and delegates to getStatus. getStatus reads
 * AdSettings, writes a code and message into a new JSON object, and then calls
 * startLoadingContent.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * WebView 状态回调
 */
public class WebViewStateHandler2 extends SyncMethodHandler<JSONObject, JSONObject> {

    private SSWebView webView;
    private String action;

    public WebViewStateHandler2(SSWebView webView, String action) {
        this.webView = webView;
        this.action = action;
    }

    @NonNull
    public JSONObject getStatus() {
        // Code -1 means loading is disabled in settings or no web view is held; code 0 means
        // loading was started.
        JSONObject adInfo = new JSONObject();
        try {
            // An exception from the settings lookup is caught below and yields an empty object.
            boolean enablePlayableLoading = AdSettings.getInstance().isPlayableLoadingEnabled(SdkContext.getContext());
            if (!enablePlayableLoading || webView == null) {
                adInfo.put(decrypt_string.decrypt(new int[]{3693, 14, 2, 9, 8}), -1);
                adInfo.put(decrypt_string.decrypt(new int[]{62562, 1, 13, 6, 7, 47, 17, 5}), decrypt_string.decrypt(new int[]{45670, 19, 8, 7, 16, 7, 15, 10, 7, 4, 10, 3}));
                return adInfo;
            }
            // The success fields are written before startLoadingContent runs. If that call throws,
            // the discarded exception leaves the object reporting code 0.
            adInfo.put(decrypt_string.decrypt(new int[]{3693, 14, 2, 9, 8}), 0);
            adInfo.put(decrypt_string.decrypt(new int[]{62562, 1, 13, 6, 7, 47, 17, 5}), decrypt_string.decrypt(new int[]{5605, 150, 144, 134, 134, 128, 150, 150}));
            // Passes 1 and the loading configuration from AdSettings to the web view.
            webView.startLoadingContent(1, AdSettings.getInstance().getLoadingConfig());
        } catch (Throwable e) {

        }
        return adInfo;
    }


    public static void register(RequestBuilder requestBuilder, SSWebView webView, String action) {
        WebViewStateHandler2 webViewStateHandler2 = new WebViewStateHandler2(webView, action);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{47856, 131, 132, 145, 130, 132, 175, 135, 159, 146, 146, 156, 149, 175,
                159, 146, 131, 149, 130, 134, 149, 130}), webViewStateHandler2);
    }

    @Override
    public JSONObject invoke(JSONObject jsonObject, CallContext callContext) throws Exception {
        Logger2.d(decrypt_string.decrypt(new int[]{35771, 250, 223, 223, 236, 212, 217,
                217, 215, 222, 246, 222, 207, 211, 212, 223}),
                decrypt_string.decrypt(new int[]{15694, 15, 42, 42, 25, 33, 44, 44, 34, 43, 3, 43, 58, 38, 33, 42, 110,
                39, 32, 56, 33, 37, 43}));
        // Each call repeats the settings check and starts loading again when it passes.
        return getStatus();
    }
}
