package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.callback.LoadCallback;
import com.bytedance.sdk.openadsdk.core.callback.SizeProvider;
import com.bytedance.sdk.openadsdk.core.callback.WebLifecycleCallback;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventTracker;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler2;
import com.bytedance.sdk.openadsdk.core.jsbridge.ImageBlurHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.OpenLinkHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.TouchPreventHandler;
import com.bytedance.sdk.openadsdk.jsbridge.BackHandler;
import com.bytedance.sdk.openadsdk.jsbridge.CloseHandler;
import com.bytedance.sdk.openadsdk.jsbridge.OpenLandingHandler;
import com.bytedance.sdk.openadsdk.jsbridge.ProgressListenerHandler;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The session of one web or playable ad page: it holds the page's ad and WebView, builds the
 * page's JS bridge once both are set and registers the SDK's bridge methods on it, and acts on
 * the session for them (close, back, events to the page).
 */
public class AdSession {
    private static final String EVENT_SCROLL = "webview_scroll";
    private static final String KEY_SCROLL_Y = "scroll_y";
    private static final String EVENT_DOWNLOAD_AD = "download_ad_update";
    private static final String KEY_DOWNLOAD_AD = "is_download_ad";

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
    private final String sessionId = UUID.randomUUID().toString();
    private String adId;
    private String adJson;
    private int sceneType;
    private SizeProvider sizeProvider;
    private boolean downloadAd;
    private View renderView;
    private AppInfoLayout appInfoLayout;
    private EventTracker eventTracker;
    private String eventTag;
    private Map<String, Object> extraMap;
    private WebLifecycleCallback lifecycleCallback;
    private View closeButton;
    private LoadCallback loadCallback;
    private boolean playEnabled;
    private boolean paused;
    private boolean loading;
    private boolean interceptOnError;

    public AdSession(Context context) {
        this.context = context;
    }

    /** This session's own id, made once; the click handlers it starts report under it. */
    public String getSessionId() {
        return sessionId;
    }

    public AdSession setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdSession setAdJson(String adJson) {
        this.adJson = adJson;
        return this;
    }

    public AdSession setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public AdSession setSizeProvider(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        return this;
    }

    public AdSession setDownloadAd(boolean downloadAd) {
        this.downloadAd = downloadAd;
        return this;
    }

    public AdSession setRenderView(View renderView) {
        this.renderView = renderView;
        return this;
    }

    public AdSession setAppInfoLayout(AppInfoLayout appInfoLayout) {
        this.appInfoLayout = appInfoLayout;
        return this;
    }

    public AdSession setEventTracker(EventTracker eventTracker) {
        this.eventTracker = eventTracker;
        return this;
    }

    public AdSession setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public AdSession setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
        return this;
    }

    public AdSession setLifecycleCallback(WebLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
        return this;
    }

    public AdSession setCloseButton(View closeButton) {
        this.closeButton = closeButton;
        return this;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** The page view tells the listener each scroll; without a page view there is none. */
    public void setScrollListener(SSWebView.ScrollListener listener) {
        if (webView != null) {
            webView.setScrollListener(listener);
        }
    }

    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    /**
     * The page's loading state (from the web client); when a load ends the load callback is told
     * it finished.
     */
    public void setLoading(boolean loading) {
        boolean wasLoading = this.loading;
        this.loading = loading;
        if (wasLoading && !loading && loadCallback != null) {
            loadCallback.onLoadFinished(true, 0, null);
        }
    }

    /** Whether the web client takes a URL whose handling failed instead of loading it; off. */
    public boolean isInterceptOnError() {
        return interceptOnError;
    }

    /** The session is hidden: its page view is paused through the lifecycle callback. */
    public void onPause() {
        paused = true;
        if (lifecycleCallback != null) {
            lifecycleCallback.pause();
        }
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Ends the session: the page view is stopped and the page, its bridge and its listeners are
     * let go, so nothing more reaches the page.
     */
    public void destroy() {
        if (lifecycleCallback != null) {
            lifecycleCallback.stop();
        }
        bridge = null;
        webView = null;
        closeListener = null;
        loadCallback = null;
        lifecycleCallback = null;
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
        AdInfoHandler2.register(bridge, this);
        OpenLandingHandler.register(bridge, this);
        OpenLinkHandler.register(bridge, context, adData);
        ImageBlurHandler.register(bridge, adData);
        TouchPreventHandler.register(bridge, webView);
    }

    /** Fills the page's ad-info answer with the session's ad, as its JSON holds it. */
    public void fillAdInfo(JSONObject info) {
        if (adData == null) {
            return;
        }
        JSONObject ad = adData.toJson();
        try {
            for (Iterator<String> keys = ad.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, ad.get(key));
            }
        } catch (JSONException ignored) {
        }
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

    /** Whether the session takes a URI of the page's own scheme: it does once its bridge stands. */
    public boolean shouldHandle(Uri uri) {
        return uri != null && bridge != null;
    }

    /** Hands the page's message, carried as the URI's query, to the bridge. */
    public void handleUri(Uri uri) {
        String message = uri.getQuery();
        if (bridge != null && !TextUtils.isEmpty(message)) {
            bridge.invokeMethod(message);
        }
    }

    /** Tells the page how far its view is scrolled. */
    public void notifyScroll(int scrollY) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_SCROLL_Y, scrollY);
        } catch (JSONException e) {
            return;
        }
        sendEvent(EVENT_SCROLL, params);
    }

    /** The ad's download flag as it is now; the page is told when notifyPage is set. */
    public void updateDownloadAd(boolean downloadAd, boolean notifyPage) {
        this.downloadAd = downloadAd;
        if (!notifyPage) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_DOWNLOAD_AD, downloadAd);
        } catch (JSONException e) {
            return;
        }
        sendEvent(EVENT_DOWNLOAD_AD, params);
    }

    /**
     * The page's URL interception mode for WebUrlInterceptor (1 fallback rules only, 2 and 3 the
     * main rules as well, else none). Nothing in the SDK sets one for a session, so none: 0.
     */
    public int b(boolean recentlyClicked) {
        return 0;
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
