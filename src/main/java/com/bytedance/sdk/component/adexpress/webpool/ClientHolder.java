package com.bytedance.sdk.component.adexpress.webpool;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.bridge.WebViewBridge;

/**
 * The object a pooled WebView keeps bound as its JS interface: page calls go to the bridge it
 * holds now, and to none once the pool has cleared it, so a recycled view's new user gets no
 * calls meant for the last one.
 */
public class ClientHolder {
    private volatile WebViewBridge bridge;

    public ClientHolder(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    public void setBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invokeMethod(String json) {
        WebViewBridge current = bridge;
        if (current != null) {
            current.invokeMethod(json);
        }
    }
}
