package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A vertically scrolling container element; its children are laid out as the layout placed them.
 */
public class DynamicVerticalScrollWidgetImp extends DynamicBaseWidgetImp {
    public DynamicVerticalScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
