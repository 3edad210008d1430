package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The video element: the frame the host's player goes in.
 */
public class DynamicVideoView extends DynamicBaseWidget {
    public DynamicVideoView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
