package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.callback.LoadCallback;
import com.bytedance.sdk.openadsdk.core.callback.ReadyCallback;
import com.bytedance.sdk.openadsdk.core.callback.SizeProvider;
import com.bytedance.sdk.openadsdk.core.callback.WebLifecycleCallback;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.event.SessionListener;
import com.bytedance.sdk.openadsdk.core.events.EventTracker;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;
import com.bytedance.sdk.openadsdk.core.net.AdRequestUtils;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler2;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInteractHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdSessionInfoHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdStateHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdStateHandler2;
import com.bytedance.sdk.openadsdk.core.jsbridge.BridgeRequestHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.CallbackHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.DataParseHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.DelayedCallHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.DialogStyleHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.EasyPlayAreaHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.FlagToggleHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.ImageBlurHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.InfoReportTask;
import com.bytedance.sdk.openadsdk.core.jsbridge.OpenLinkHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.PlaySpeedHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.PlayableLoadHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.PlayerControlHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.RefreshInteractionHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.SessionCallbackHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.SessionInfoHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.ShowStatsHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.StateQueryHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.TemplateRefreshHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.ToastHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.TouchPreventHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewActionHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewStateHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewLoadHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewStateHandler2;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewStopHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionAreaManager;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.InteractionComponent;
import com.bytedance.sdk.openadsdk.jsbridge.BackHandler;
import com.bytedance.sdk.openadsdk.jsbridge.CloseHandler;
import com.bytedance.sdk.openadsdk.jsbridge.OpenLandingHandler;
import com.bytedance.sdk.openadsdk.jsbridge.OpenUrlHandler;
import com.bytedance.sdk.openadsdk.jsbridge.ProgressListenerHandler;
import com.bytedance.sdk.openadsdk.jsbridge.SaveStateHandler;
import com.bytedance.sdk.openadsdk.jsbridge.SetViewRectHandler;
import com.bytedance.sdk.openadsdk.listener.CloseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
    private static final String EVENT_AD_STATE = "ad_state_update";
    private static final String KEY_AD_STATE = "ad_state";
    private static final String EVENT_COUNTDOWN = "reward_countdown";

    /**
     * A page's request handed on by BridgeRequestHandler: its type, the method it came in under
     * and the page's params.
     */
    public static class AdRequestParams {
        public String type;
        public String action;
        public JSONObject params;
    }

    /** The page's load: ready once a load of the page has finished. */
    public static class LoadStatus {
        private volatile boolean ready;

        public boolean isReady() {
            return ready;
        }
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
    private boolean flag;
    private Bundle savedState;
    private final LoadStatus loadStatus = new LoadStatus();
    private final List<ReadyCallback> readyCallbacks = new ArrayList<>();
    private InteractionComponent nativeConfig;
    private NativeExpressListener nativeExpress;
    private int position;
    private InteractionAreaManager interactionAreaManager;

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
     * it finished, and the page is ready: the calls waiting on it go on.
     */
    public void setLoading(boolean loading) {
        boolean wasLoading = this.loading;
        this.loading = loading;
        if (wasLoading && !loading) {
            if (loadCallback != null) {
                loadCallback.onLoadFinished(true, 0, null);
            }
            loadStatus.ready = true;
            List<ReadyCallback> waiting = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
            for (ReadyCallback callback : waiting) {
                callback.onReady();
            }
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
     * SDK's bridge methods for a page (the widget actions of ActionDispatchHandler come with a
     * widget's host, which hands its own callback in). The SDK's own ad pages are trusted, so the bridge's host check is off (with it on,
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
        AdActionHandler.register(bridge, this);
        AdSessionInfoHandler.register(bridge, adData, this);
        AdStateHandler.register(bridge, this);
        AdStateHandler2.register(bridge, this);
        BridgeRequestHandler.register(bridge, this);
        DialogStyleHandler.register(bridge, this);
        FlagToggleHandler.register(bridge, this);
        InfoReportTask.submitTask(bridge, this);
        PlaySpeedHandler.register(bridge, this);
        PlayerControlHandler.register(bridge, this);
        SessionCallbackHandler.register(bridge, this);
        SessionInfoHandler.register(bridge, this);
        StateQueryHandler.register(bridge, this);
        SaveStateHandler.register(bridge, this);
        SetViewRectHandler.register(bridge, this);
        DelayedCallHandler.register(bridge, this, adData);
        DataParseHandler.register(bridge);
        WebViewStateHandler.register(bridge, webView, webView.getUrl());
        WebViewStopHandler.register(bridge, webView, webView.getUrl());
        WebViewLoadHandler.register(bridge, webView, webView.getUrl());
        WebViewStateHandler2.register(bridge, webView, webView.getUrl());
        ToastHandler.register(bridge, this);
        OpenUrlHandler.register(bridge, this);
        EasyPlayAreaHandler.register(bridge, adData, this);
        WebViewActionHandler.register(bridge, webView, this);
        PlayableLoadHandler.register(bridge, this, adData);
        ShowStatsHandler.register(bridge, this, adData);
        AdInteractHandler.register(bridge, this);
        AdInfoHandler.register(bridge, adData);
        WeakReference<InteractionComponent> component = new WeakReference<>(nativeConfig);
        RefreshInteractionHandler.register(bridge, this, component);
        TemplateRefreshHandler.register(bridge, this, component);
        // the page's own render report is the end of its load, for the session's load callback
        CallbackHandler.register(bridge, new RenderCallback() {
            @Override
            public void onSuccess() {
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(true, 0, null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(false, code, message);
                }
            }
        });
    }

    /**
     * Asks for more ads like the session's (its load call), with the page's params added to the
     * ad's feedback JSON; the listener is told what came.
     */
    public void requestAds(JSONObject params, ResultListener listener) {
        AdRequestUtils.requestAdData(adData, params, listener, null);
    }

    /** The ads' JSON, in their order, for the page. */
    public static JSONArray toJsonArray(List<AdData> ads) {
        JSONArray array = new JSONArray();
        if (ads != null) {
            for (AdData ad : ads) {
                array.put(ad.toJson());
            }
        }
        return array;
    }

    /** The express view's video side and the template's place in its list, which a template render hands its
     *  session; set before the page. */
    public AdSession setNativeExpress(NativeExpressListener nativeExpress) {
        this.nativeExpress = nativeExpress;
        return this;
    }

    public AdSession setPosition(int position) {
        this.position = position;
        return this;
    }

    /** The template's interaction component, which the page can have refreshed; set before the page. */
    public AdSession setNativeConfig(InteractionComponent nativeConfig) {
        this.nativeConfig = nativeConfig;
        return this;
    }

    /** The interaction area of the session's page view, made with the first ask; none without a page. */
    public InteractionAreaManager getInteractionAreaManager() {
        if (interactionAreaManager == null && webView != null) {
            interactionAreaManager = new InteractionAreaManager(webView);
        }
        return interactionAreaManager;
    }

    /**
     * The session's own values for the page: its id, its ad's id and log extra, its scene type and
     * whether its ad is a direct download.
     */
    public JSONObject getBaseInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("session_id", sessionId);
            info.putOpt("ad_id", adId);
            info.putOpt("log_extra", adJson);
            info.put("scene_type", sceneType);
            info.put(KEY_DOWNLOAD_AD, downloadAd);
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** The extra values its host gave the session, as JSON; null when it gave none. */
    public JSONObject getExtraInfo() {
        return extraMap == null ? null : new JSONObject(extraMap);
    }

    /** The session's info as the page reads it: its own values and its ad's. */
    public JSONObject getInfoJson() {
        JSONObject info = getBaseInfo();
        fillAdInfo(info);
        return info;
    }

    /**
     * The base info (getBaseInfo's keys) of a page for an ad that no session shows yet: its ad id
     * and log extra over the host's extra values, if any.
     */
    public static JSONObject buildSessionInfo(AdData adData, Map<String, Object> extra) {
        JSONObject info = extra == null ? new JSONObject() : new JSONObject(extra);
        if (adData != null) {
            try {
                info.putOpt("ad_id", adData.getCreativeId());
                info.putOpt("log_extra", adData.getLogExtra());
            } catch (JSONException ignored) {
            }
        }
        return info;
    }

    /** Adds the SDK's version to a render's info. */
    public static void fillSessionInfo(JSONObject info) {
        try {
            info.put("sdk_version", SdkConstants.SDK_VERSION);
        } catch (JSONException ignored) {
        }
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    /** Runs the callback once the page is ready: at once when it is. */
    public void addReadyCallback(ReadyCallback callback) {
        if (loadStatus.isReady()) {
            callback.onReady();
        } else {
            readyCallbacks.add(callback);
        }
    }

    /** The ad's state as the page sees it: 1 while the session is hidden (paused), else 0. */
    public int getAdState() {
        return paused ? 1 : 0;
    }

    /** Tells the page the ad's state (getAdState). */
    public void triggerStateEvent() {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_AD_STATE, getAdState());
        } catch (JSONException e) {
            return;
        }
        sendEvent(EVENT_AD_STATE, params);
    }

    /** Whether the page may play now (the host turns it on while the page shows). */
    public boolean queryState() {
        return playEnabled;
    }

    /** The page's flag, set and cleared by the page itself. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Told when the page resets its flag. No file hands the session one, so none: null.
     */
    public SessionListener getSessionListener() {
        return null;
    }

    /** The page's action on the ad: its event tracker records it as a touch. */
    public void onAdAction() {
        if (eventTracker != null) {
            eventTracker.reportTouch();
        }
    }

    /** Keeps the page's state (its history) as the page view saves it. */
    public void saveState() {
        if (webView != null) {
            Bundle state = new Bundle();
            webView.saveState(state);
            savedState = state;
        }
    }

    /**
     * The page's new ad, parsed from its call: the session holds it from now on. The width is
     * the page's, for a host that lays the ad out.
     */
    public void updateAd(AdData adData, int width) {
        this.adData = adData;
    }

    // The page's calls below act on the player, dialog and view of the page's host: a host's
    // session (a subclass, as the end card's is) does that; this session has none of its own.

    /** The page's request (BridgeRequestHandler), answered to the page as it is; none: null. */
    public JSONObject handleRequest(AdRequestParams request, int source) {
        return null;
    }

    /** The page's callback params, for the host. */
    public void handleCallback(JSONObject params) {
    }

    /** The page's dialog style 1. */
    public void applyPrimaryStyle() {
    }

    /** The page's dialog style 2. */
    public void applySecondaryStyle() {
    }

    /** The page's primary player action. */
    public void onPrimaryAction() {
    }

    /** The page's secondary player action. */
    public void onSecondaryAction() {
    }

    /** The value the page's player is to use, as PlayerControlHandler rules it from the page's and the ad's. */
    public void applyDuration(int duration) {
    }

    /** The page's play speed, in (0, 3]. */
    public void setPlaySpeed(float speed) {
    }

    /** The page's touch range, from (x, y) to (x2, y2); Integer.MAX_VALUE where the page gave no point. */
    public void onTouchRange(int x, int y, int x2, int y2) {
    }

    /** The point the page was touched at. */
    public void onTouchPoint(int x, int y) {
    }

    /** The page's view rectangle (its position and size) and its mode. */
    public void setViewRect(float x, float y, float width, float height, int mode) {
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

    /** Whether a page is connected: its bridge stands. */
    public boolean isConnected() {
        return bridge != null;
    }

    /**
     * Whether the page lets the reward page close. No page in the SDK asks to hold the close, so
     * it lets it through.
     */
    public boolean canClose() {
        return true;
    }

    /** Tells the page the reward's countdown: its text, the seconds played, and the skip state. */
    public void updateCountdown(String text, int playedSeconds, int skipState, boolean finished) {
        JSONObject params = new JSONObject();
        try {
            params.put("text", text);
            params.put("played", playedSeconds);
            params.put("skip_state", skipState);
            params.put("finished", finished);
        } catch (JSONException e) {
            return;
        }
        sendEvent(EVENT_COUNTDOWN, params);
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
