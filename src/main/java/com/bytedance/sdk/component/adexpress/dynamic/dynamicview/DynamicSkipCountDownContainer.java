/*
 * A container element for a skip countdown. Its constructor passes the context, root view and
 * layout node straight to DynamicBaseWidgetImp and adds nothing else.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The container of a skip countdown.
 */
public class DynamicSkipCountDownContainer extends DynamicBaseWidgetImp {
    public DynamicSkipCountDownContainer(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
