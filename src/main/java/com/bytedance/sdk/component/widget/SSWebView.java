package com.bytedance.sdk.component.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.webview.WebViewProvider;

/**
 * The SDK's WebView: the express WebView pool hands it out and takes it back, and resets its
 * settings through the setters below, each of which sets the named WebSettings value. It is the
 * page that the JS bridge runs on (its WebViewProvider).
 */
public class SSWebView extends WebView implements WebViewProvider {

    /** Told whether the page is loading (the ad's web clients implement it). */
    public interface LoadStateListener {
        void onLoadStateChanged(boolean isLoading);
    }

    /** Told the page's vertical scroll position each time it scrolls. */
    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    private ScrollListener scrollListener;
    private boolean preventTouchEvent;

    public SSWebView(Context context) {
        super(context);
    }

    /** While set (by the page, through the bridge), touches don't reach the page. */
    public void setIsPreventTouchEvent(boolean preventTouchEvent) {
        this.preventTouchEvent = preventTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return !preventTouchEvent && super.dispatchTouchEvent(event);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScroll(top);
        }
    }

    /** Whether there is a page to load again. */
    public boolean canReload() {
        return getUrl() != null;
    }

    /** Pauses the page (its timers, media and script) while it is not shown. */
    public void pauseWeb() {
        onPause();
    }

    public void resumeWeb() {
        onResume();
    }

    /**
     * The page's load mode, as the WebView's cache modes number them (1 the cache where it has the
     * page, 2 the network only); the settings' config for the mode asks nothing the WebView takes.
     */
    public void setLoadMode(int mode, org.json.JSONObject config) {
        getSettings().setCacheMode(mode);
    }

    /** Loads the page's content again in the given load mode (setLoadMode); without a page, none. */
    public void startLoadingContent(int mode, org.json.JSONObject config) {
        setLoadMode(mode, config);
        if (getUrl() != null) {
            reload();
        }
    }

    public void stopWeb() {
        stopLoading();
    }

    public void destroyWeb() {
        destroy();
    }

    /**
     * Readies the view before a fresh load, or before a pooled view's script: its client, when it
     * follows the load state, is told that a load starts.
     */
    public void prepareLoad() {
        if (getWebViewClient() instanceof LoadStateListener) {
            ((LoadStateListener) getWebViewClient()).onLoadStateChanged(true);
        }
    }

    /**
     * Stops what the last user loaded and drops its history, so a pooled view starts clean.
     */
    public void resetWebView() {
        stopLoading();
        clearHistory();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setAppCacheEnabled(boolean enabled) {
        getSettings().setAppCacheEnabled(enabled);
    }

    public void setSupportZoom(boolean support) {
        getSettings().setSupportZoom(support);
    }

    public void setUseWideViewPort(boolean use) {
        getSettings().setUseWideViewPort(use);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean can) {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(can);
    }

    public void setDomStorageEnabled(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
    }

    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
        getSettings().setLayoutAlgorithm(algorithm);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        getSettings().setLoadWithOverviewMode(overview);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public void setDefaultTextEncodingName(String encoding) {
        getSettings().setDefaultTextEncodingName(encoding);
    }

    public void setDefaultFontSize(int size) {
        getSettings().setDefaultFontSize(size);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        getSettings().setMediaPlaybackRequiresUserGesture(require);
    }

    public void setAllowFileAccess(boolean allow) {
        getSettings().setAllowFileAccess(allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        getSettings().setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        getSettings().setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setBlockNetworkImage(boolean block) {
        getSettings().setBlockNetworkImage(block);
    }

    public void setDisplayZoomControls(boolean enabled) {
        getSettings().setDisplayZoomControls(enabled);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        getSettings().setSavePassword(save);
    }

    public void setMixedContentMode(int mode) {
        getSettings().setMixedContentMode(mode);
    }
}
