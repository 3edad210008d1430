/*
 * Shows a skip countdown's text through DynamicTextView with no changes: the node style's extra
 * value in a vertically centred TextView filling the widget.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A skip countdown: its text.
 */
public class DynamicSkipCountDown extends DynamicTextView {
    public DynamicSkipCountDown(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
