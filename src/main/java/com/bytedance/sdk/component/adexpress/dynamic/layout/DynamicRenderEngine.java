package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicLoadListener;
import com.bytedance.sdk.component.adexpress.model.AdInfo;

/**
 * Lays out a dynamic template and hands the node tree to its listener.
 */
public interface DynamicRenderEngine {
    void render(AdInfo info);

    void setRenderer(DynamicLoadListener renderer);
}
