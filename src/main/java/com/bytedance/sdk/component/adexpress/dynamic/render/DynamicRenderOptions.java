package com.bytedance.sdk.component.adexpress.dynamic.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;

import org.json.JSONObject;

/**
 * The host's options for a dynamic render, handed to its root view: where the render's clicks go,
 * which views it tracks touches and clicks on, and its interaction (a gesture widget) settings.
 */
public interface DynamicRenderOptions {
    void setRenderEvents(RenderEvents renderEvents);

    void bindTouchView(View view);

    void bindClickView(View view);

    /** Whether the render is interactive, with the callback its gesture widget tells. */
    void setInteract(boolean isInteractive, InteractCallback interactCallback);

    void updateInteraction(JSONObject object);

    void onClick(View view, ClickArea clickArea);
}
