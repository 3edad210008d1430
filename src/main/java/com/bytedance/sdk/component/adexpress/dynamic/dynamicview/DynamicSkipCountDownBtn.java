/*
 * Shows a skip countdown button's label through DynamicTextView unchanged: a vertically centred
 * TextView that fills the widget and holds the style's extra value.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A skip countdown's button: its text.
 */
public class DynamicSkipCountDownBtn extends DynamicTextView {
    public DynamicSkipCountDownBtn(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
