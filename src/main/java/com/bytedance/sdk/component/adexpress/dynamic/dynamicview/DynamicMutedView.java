/*
 * A DynamicImageView with no overrides: the constructor forwards its arguments, so animations play
 * on the inner centre-cropped ImageView.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The mute switch element: its image.
 */
public class DynamicMutedView extends DynamicImageView {
    public DynamicMutedView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
