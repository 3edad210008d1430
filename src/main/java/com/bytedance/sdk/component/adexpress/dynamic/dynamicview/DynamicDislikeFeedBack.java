/*
 * Extends DynamicBaseWidget directly with no view of its own, so it shows only its children's
 * widgets and plays its animations on itself.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The dislike feedback element: its frame.
 */
public class DynamicDislikeFeedBack extends DynamicBaseWidget {
    public DynamicDislikeFeedBack(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
