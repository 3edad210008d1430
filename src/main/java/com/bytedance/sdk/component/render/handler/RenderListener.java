package com.bytedance.sdk.component.render.handler;

import com.bytedance.sdk.component.render.core.RenderNode;
import com.bytedance.sdk.component.render.core.RenderResult;

/** Told of each node a render creates (before the node acts) and of the render's end. */
public interface RenderListener {
    void onNodeCreated(RenderNode node);

    void onRenderComplete(RenderResult result);
}
