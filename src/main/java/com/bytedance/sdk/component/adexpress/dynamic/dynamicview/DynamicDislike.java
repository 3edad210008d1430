/*
 * Inherits everything from DynamicImageView: the constructor only passes its arguments on, so
 * animations play on the inner centre-cropped ImageView.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The dislike element: its image.
 */
public class DynamicDislike extends DynamicImageView {
    public DynamicDislike(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
