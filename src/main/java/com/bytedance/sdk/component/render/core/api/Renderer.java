package com.bytedance.sdk.component.render.core.api;

import com.bytedance.sdk.component.adexpress.render.RenderResult;

import java.util.Map;

/**
 * A render component (marked RenderComponent): renders its part of an ad from the render's
 * values and extra values, and returns whether it took the render; how it ended goes in result.
 */
public interface Renderer {

    boolean render(Map<String, Object> params, Map<String, Object> extraParams, RenderResult result);
}
