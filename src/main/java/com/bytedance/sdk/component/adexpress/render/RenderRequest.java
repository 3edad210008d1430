package com.bytedance.sdk.component.adexpress.render;

/**
 * What a render of a chain is asked with: the time (ms) it may take (a negative one fails it at once) and the
 * tracker its stages are marked on.
 */
public interface RenderRequest {
    int getRenderTimeout();

    RenderTracker getRenderMonitor();
}
