package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Base of the click handlers: the ad, its page id and context, and the state a handler's click
 * reads (download status, handled and finished flags, the events already sent).
 */
public abstract class BaseClickHandler implements AdInteractionCallback {
    /** Events sent once per page id and ad, kept as "pageId|tag|ad hash". */
    private static final Set<String> SENT_EVENTS = Collections.synchronizedSet(new HashSet<String>());

    private final WeakReference<Context> contextRef;
    protected AdData adData;
    protected final String pageId;
    /** Whether the handler's events are reported; no caller sets it yet, so false. */
    protected boolean reportEnabled;
    protected final AtomicInteger status = new AtomicInteger();
    protected boolean handled;
    protected final AtomicBoolean finished = new AtomicBoolean(false);
    /** Set when the click comes from the ad's landing page in a WebView. */
    protected boolean fromWebView;

    public BaseClickHandler(Context context, AdData adData, String pageId) {
        this.contextRef = new WeakReference<>(context);
        this.adData = adData;
        this.pageId = pageId;
    }

    /** Whether the click needs the ad's landing page opened. */
    public abstract boolean needsLandingPage();

    /** Handles the click on this handler's ad; true when it was taken up. */
    public abstract boolean handleClick();

    @Override
    public boolean handleClick(AdData adData, int openMode) {
        if (adData != null) {
            this.adData = adData;
        }
        return handleClick();
    }

    /*
     * A click handler opens what the ad's click names and holds no download of its own, so the
     * controller's download calls (pause, resume, restart, release, its listeners, bubble and binding)
     * and a click handed on to a controller leave it as it is.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setDownloadListener(DownloadEvent listener) {
    }

    @Override
    public void restart() {
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setGlobalPaused(boolean paused) {
    }

    @Override
    public void bind(AdData adData, JSONObject adJson) {
    }

    @Override
    public void onReady(AdData adData, JSONObject adJson) {
    }

    @Override
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /** Its status notices: on while its events are reported. */
    @Override
    public boolean isEnabled() {
        return reportEnabled;
    }

    /**
     * Puts the ad's request id and log extra into the params (plain keys: no file names them);
     * values already there stay unless replace is set.
     */
    public static void appendAdInfo(Map<String, Object> params, boolean replace, String requestId, String logExtra) {
        if (params == null) {
            return;
        }
        if (replace || !params.containsKey("request_id")) {
            params.put("request_id", requestId);
        }
        if (replace || !params.containsKey("log_extra")) {
            params.put("log_extra", logExtra);
        }
    }

    /** Reports a market open's result: whether it opened, for the ad's URL and app tag. */
    public static void handleMarketResult(Map<String, Object> result, Object success, String url, String appTag) {
        EventManager.getInstance().reportMarketResult(Boolean.TRUE.equals(success), true, null, url, appTag);
    }

    public void setFromWebView(boolean fromWebView) {
        this.fromWebView = fromWebView;
    }

    /** The context given, or the SDK's when that one is gone. */
    public Context getContext() {
        Context context = contextRef.get();
        return context != null ? context : SdkContext.getContext();
    }

    protected String getScheme(String url) {
        return url == null ? null : Uri.parse(url).getScheme();
    }

    /** Whether the event was already sent for this page id and ad; marks it sent. */
    protected boolean isEventSent(String pageId, String tag, AdData adData) {
        return !SENT_EVENTS.add(pageId + "|" + tag + "|" + (adData == null ? 0 : adData.hashCode()));
    }

    /** Reports the event that tells the click fell back from the deep link. */
    protected void sendFallbackEvent(AdData adData, String pageId, String tag) {
        EventReporter.sendBasicEvent(adData, pageId, tag);
    }
}
