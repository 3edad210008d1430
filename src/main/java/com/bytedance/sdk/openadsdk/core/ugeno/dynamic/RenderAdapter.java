package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import com.bytedance.sdk.component.adexpress.render.RenderTracker;

import org.json.JSONObject;

/**
 * What a template render (UgenoVideoRender) renders: the template, the ad's material data bound to it, the tracker
 * its stages are marked on, the scene it shows in (handed to its sensors), and its size in dp (0 or less: unknown,
 * measured from the content).
 */
public interface RenderAdapter {
    JSONObject getTemplateData();

    JSONObject getMaterialData();

    RenderTracker getTracker();

    int getScene();

    float getWidth();

    float getHeight();
}
