/*
 * Synchronous bridge method that lets the page turn touch-event prevention on an SSWebView on or
 * off. register binds one instance that holds the view weakly, and invoke reports under a decoded
 * boolean key whether the setting reached a live view.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TouchPreventHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * Weak, so the handler does not keep the web view alive.
     */
    private WeakReference<SSWebView> webViewRef;
    public TouchPreventHandler(SSWebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }
    public static void register(RequestBuilder builder, SSWebView webView) {
        final TouchPreventHandler hd = new TouchPreventHandler(webView);
        String eventName = decrypt_string.decrypt(new int[]{49042, 226, 224, 247, 228, 247, 252, 230, 198, 253, 231, 241, 250, 215, 228, 247, 252, 230});
        builder.addCallback(eventName, hd);
    }
    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        String key = decrypt_string.decrypt(new int[]{20817, 34, 36, 50, 50, 52, 34, 34});
        JSONObject res = new JSONObject();
        try {
            String k = decrypt_string.decrypt(new int[]{56733, 244, 238, 205, 239, 248, 235, 248, 243, 233});
            // A missing or non-boolean flag counts as false, and false is what is then passed to
            // setIsPreventTouchEvent.
            boolean isPrevent = params.optBoolean(k, false);
            SSWebView webView = webViewRef.get();
            if (webView != null) {
                webView.setIsPreventTouchEvent(isPrevent);
                res.put(key, true);
            } else {
                res.put(key, false);
            }
        } catch (Throwable t) {
            res.put(key, false);
        }
        return res;
    }
}
