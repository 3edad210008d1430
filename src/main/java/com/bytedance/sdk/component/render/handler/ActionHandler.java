package com.bytedance.sdk.component.render.handler;

import com.bytedance.sdk.component.render.core.RenderNode;

import java.util.Map;

/** Told what a render node does: it starts, an event of it, and whether its rule held (with the rule's params). */
public interface ActionHandler {
    void onStart(RenderNode node);

    void onEvent(RenderNode node, String value);

    void onSuccess(RenderNode node, Map<String, Object> properties);

    void onFailure(RenderNode node, Map<String, Object> properties);
}
