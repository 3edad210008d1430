/*
 * Serves a synchronous bridge call that reports whether AdSettings sees a Wi-Fi connection. In
 * that case it also switches the SSWebView to load mode 2 with the configured load settings.
 * buildStatus does the work and is public, so it can be called outside the bridge; invoke only
 * logs and calls it. The reply carries a numeric code and a string message.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewLoadHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    private SSWebView webView;
    private String url;


    public WebViewLoadHandler(SSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public JSONObject buildStatus() {
        JSONObject returnValue = new JSONObject();

        // The outer try covers the connectivity lookup and the inner try covers the puts and
        // setLoadMode. A throw in either returns whatever fields were already written, possibly
        // none.
        try {
            boolean isWifi = AdSettings.getInstance().isWifiConnected(SdkContext.getContext());
            try {
                // Both conditions are required, so a null webView produces the -1 reply even on
                // Wi-Fi.
                if (isWifi && webView != null) {
                    returnValue.put(decrypt_string.decrypt(new int[]{55845, 70, 74, 65, 64}), 0);
                    returnValue.put(decrypt_string.decrypt(new int[]{16015, 236, 224, 235, 234, 194, 252, 232}), decrypt_string.decrypt(new int[]{56082, 97, 103, 113, 113, 119, 97, 97}));
                    // The load mode is changed after the success fields are written. If
                    // setLoadMode throws, the reply still reports code 0.
                    webView.setLoadMode(2, AdSettings.getInstance().getLoadConfig());
                } else {
                    // The -1 code pairs with the second message; 0 above pairs with the first.
                    returnValue.put(decrypt_string.decrypt(new int[]{55845, 70, 74, 65, 64}), -1);
                    returnValue.put(decrypt_string.decrypt(new int[]{16015, 236, 224, 235, 234, 194, 252, 232}), decrypt_string.decrypt(new int[]{20532, 65, 90, 85, 66, 85, 93, 88, 85, 86, 88, 81}));
                }
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        return returnValue;
    }

    public static void register(RequestBuilder builder, SSWebView webView, String url) {
        WebViewLoadHandler handler = new WebViewLoadHandler(webView, url);
        builder.addCallback(decrypt_string.decrypt(new int[]{19143, 180, 179, 166, 181, 179, 152, 179, 176, 174, 180, 179, 152, 168, 165, 180, 162, 181, 177, 162, 181}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        Logger2.d(decrypt_string.decrypt(new int[]{51643, 250, 223, 223, 239, 204, 210, 200, 207, 246, 222, 207, 211, 212, 223}), decrypt_string.decrypt(new int[]{7430, 71, 98, 98, 82, 113, 111, 117, 114, 75, 99, 114, 110, 105, 98, 38, 111, 104, 112, 105, 109, 99}));
        return buildStatus();
    }


}
