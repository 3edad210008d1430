/*
 * A split line is only the frame DynamicBaseWidget builds from its layout node. This class adds no
 * child view and no behaviour of its own.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A split line element: its frame.
 */
public class DynamicSplitLineView extends DynamicBaseWidget {
    public DynamicSplitLineView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
