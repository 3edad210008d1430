/*
 * Adds nothing to DynamicBaseWidgetImp; like any other container, it sits at its node's frame and
 * builds its children's widgets in turn.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The template's root element: a container.
 */
public class DynamicRoot extends DynamicBaseWidgetImp {
    public DynamicRoot(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
