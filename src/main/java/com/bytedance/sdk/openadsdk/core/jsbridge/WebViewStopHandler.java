/*
 * Bridge handler that, when called from JavaScript, stops the web view's loading if playable
 * loading is enabled, and reports the outcome. register adds one instance under a fixed method
 * name. invoke logs, ignores its parameters and delegates to getStatus. getStatus checks
 * AdSettings, writes a code and message into a new JSON object, and then calls stopLoading.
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
 * 停止webview逻辑
 */
public class WebViewStopHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private SSWebView webView;
    private String url;

    public WebViewStopHandler(SSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }


    @NonNull
    public JSONObject getStatus() {
        JSONObject adInfo = new JSONObject();
        try {
            // An exception from the settings lookup is caught below and yields an empty object.
            boolean enablePlayableLoading = AdSettings.getInstance().isPlayableLoadingEnabled(SdkContext.getContext());
            // Code -1 when settings disable playable loading or no web view is held; in that case
            // the view is left untouched.
            if (!enablePlayableLoading || webView == null) {
                adInfo.put(decrypt_string.decrypt(new int[]{4424, 43, 39, 44, 45}), -1);
                adInfo.put(decrypt_string.decrypt(new int[]{45421, 14, 2, 9, 8, 32, 30, 10}), decrypt_string.decrypt(new int[]{34190, 251, 224, 239, 248, 239, 231, 226, 239, 236, 226, 235}));
                return adInfo;
            }
            // Code 0 is recorded before stopLoading runs. If that call throws, the exception is
            // discarded and the object still reports 0.
            adInfo.put(decrypt_string.decrypt(new int[]{4424, 43, 39, 44, 45}), 0);
            adInfo.put(decrypt_string.decrypt(new int[]{45421, 14, 2, 9, 8, 32, 30, 10}), decrypt_string.decrypt(new int[]{17215, 76, 74, 92, 92, 90, 76, 76}));

            webView.stopLoading();
        } catch (Throwable e) {

        }
        return adInfo;
    }


    public static void register(RequestBuilder requestBuilder, SSWebView webView, String url) {
        WebViewStopHandler webViewStopHandler = new WebViewStopHandler(webView, url);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{34717, 254, 241, 242, 238, 248, 194, 234, 242, 255, 255, 241, 248, 194,
                242, 255, 238, 248, 239, 235, 248, 239}), webViewStopHandler);
    }

    @Override
    public JSONObject invoke(JSONObject jsonObject, CallContext callContext) throws Exception {
        Logger2.d(decrypt_string.decrypt(new int[]{34558, 172, 155, 147, 145, 136, 155,
                169, 145, 156, 156, 146, 155, 179, 155, 138, 150, 145, 154}),
                decrypt_string.decrypt(new int[]{22030, 92, 107, 99, 97, 120, 107, 89, 97, 108, 108, 98, 107, 67, 107,
                122, 102, 97, 106, 46, 103, 96, 120, 97, 101, 107}));
        // Every call repeats the same check, so a second call on an already stopped view still
        // reports code 0 when settings allow it.
        return getStatus();
    }
}
