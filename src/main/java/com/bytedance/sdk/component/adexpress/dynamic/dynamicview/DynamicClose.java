/*
 * Adds nothing to DynamicImageView, so the close element is its centre-cropped, widget-filling
 * ImageView, which also carries the element's animations.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The close element: its image.
 */
public class DynamicClose extends DynamicImageView {
    public DynamicClose(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
