/*
 * Shows a rating element as plain text: DynamicTextView puts the node style's extra value in a
 * vertically centred TextView that fills the widget.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A rating element: its text.
 */
public class DynamicStarView extends DynamicTextView {
    public DynamicStarView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
