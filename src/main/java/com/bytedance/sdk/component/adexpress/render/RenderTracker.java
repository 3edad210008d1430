package com.bytedance.sdk.component.adexpress.render;

import android.os.SystemClock;

/**
 * The times (uptime millis) at which a render reached its stages: started, layout loaded, views
 * built (the dynamic render, told its render type, see RenderHost.getRenderType); page load and
 * layout started, and whether the WebView came from the pool (the WebView render); its template tree built, its data
 * bind started, and its success (the template render).
 */
public class RenderTracker {
    private volatile int renderType;
    private volatile long startTime;
    private volatile long loadTime;
    private volatile long renderTime;
    private volatile boolean webViewReused;
    private volatile long loadStartTime;
    private volatile long layoutStartTime;
    private volatile long inflateEndTime;
    private volatile long bindStartTime;
    private volatile long successTime;

    public void onStart(int renderType) {
        this.renderType = renderType;
        startTime = SystemClock.uptimeMillis();
    }

    public void onLoad(int renderType) {
        this.renderType = renderType;
        loadTime = SystemClock.uptimeMillis();
    }

    public void onRender(int renderType) {
        this.renderType = renderType;
        renderTime = SystemClock.uptimeMillis();
    }

    public void setWebViewReused(boolean webViewReused) {
        this.webViewReused = webViewReused;
    }

    public void onLoadStart() {
        loadStartTime = SystemClock.uptimeMillis();
    }

    public void onLayoutStart() {
        layoutStartTime = SystemClock.uptimeMillis();
    }

    public void onInflateEnd() {
        inflateEndTime = SystemClock.uptimeMillis();
    }

    public void onBindStart() {
        bindStartTime = SystemClock.uptimeMillis();
    }

    public void markSuccess() {
        successTime = SystemClock.uptimeMillis();
    }
}
