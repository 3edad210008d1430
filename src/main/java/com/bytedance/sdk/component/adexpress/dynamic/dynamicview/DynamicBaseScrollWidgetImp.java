package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A scrolling container element; its children are laid out as the layout placed them.
 */
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidgetImp {
    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
