package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * An element of a type the render does not know: its frame, as a placeholder.
 */
public class DynamicUnKnowView extends DynamicBaseWidget {
    public DynamicUnKnowView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
