package com.bytedance.sdk.component.adexpress.dynamic.render;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * Told the laid-out node tree of a dynamic render.
 */
public interface DynamicLoadListener {
    void onLoad(LayoutNode root);
}
