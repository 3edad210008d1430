package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.jsbridge.BackHandler;
import com.bytedance.sdk.openadsdk.jsbridge.CloseHandler;
import com.bytedance.sdk.openadsdk.jsbridge.ProgressListenerHandler;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import org.json.JSONObject;

/**
 * The session of one web or playable ad page: it holds the page's ad and WebView, builds the
 * page's JS bridge once both are set and registers the SDK's bridge methods on it, and acts on
 * the session for them (close, back, events to the page).
 */
public class AdSession {

    /**
     * A page's request handed on by BridgeRequestHandler: its type, the method it came in under
     * and the page's params.
     */
    public static class AdRequestParams {
        public String type;
        public String action;
        public JSONObject params;
    }

    private final Context context;
    private SSWebView webView;
    private AdData adData;
    private RequestBuilder bridge;
    private CloseListener closeListener;

    public AdSession(Context context) {
        this.context = context;
    }

    public AdSession setWebView(SSWebView webView) {
        this.webView = webView;
        registerBridge();
        return this;
    }

    public AdSession setAdData(AdData adData) {
        this.adData = adData;
        registerBridge();
        return this;
    }

    public AdSession setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public AdData getAdData() {
        return adData;
    }

    /**
     * The registrar: the page's bridge, built once the page and its ad are both set, with the
     * bridge methods whose types stand (README "Left out" names the rest and what they wait
     * for). The SDK's own ad pages are trusted, so the bridge's host check is off (with it on,
     * no page is granted: README "Hidden strings").
     */
    private void registerBridge() {
        if (bridge != null || webView == null || adData == null) {
            return;
        }
        bridge = RequestBuilder.newBuilder(webView).setRuleSet(null).disableCache().build();
        BackHandler.register(bridge, this);
        CloseHandler.register(bridge, this);
        ProgressListenerHandler.register(bridge, this);
    }

    /**
     * Sends an event to the page through its bridge; before the bridge is built there is no page
     * to tell.
     */
    public void sendEvent(String event, JSONObject params) {
        if (bridge != null) {
            bridge.addParam(event, params);
        }
    }

    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Goes back in the page's history, where it has any.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }
}
