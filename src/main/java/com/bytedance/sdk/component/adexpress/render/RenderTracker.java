package com.bytedance.sdk.component.adexpress.render;

import android.os.SystemClock;

/**
 * The times (uptime millis) at which a render reached its stages: started, layout loaded, views
 * built. Each stage is told the render type (see RenderHost.getRenderType).
 */
public class RenderTracker {
    private volatile int renderType;
    private volatile long startTime;
    private volatile long loadTime;
    private volatile long renderTime;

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
}
