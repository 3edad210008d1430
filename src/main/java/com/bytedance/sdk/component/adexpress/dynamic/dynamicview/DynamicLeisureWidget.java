/*
 * Adds nothing to DynamicBaseWidgetImp: placed at its node's frame, it builds its children's
 * widgets and plays its animations on the widget itself.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A leisure (interactive game) element: a container.
 */
public class DynamicLeisureWidget extends DynamicBaseWidgetImp {
    public DynamicLeisureWidget(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
