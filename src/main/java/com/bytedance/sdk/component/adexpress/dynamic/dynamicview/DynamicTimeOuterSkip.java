/*
 * Shows a countdown-with-skip element's text through DynamicTextView alone, which fills the widget
 * with a vertically centred TextView holding the style's extra value.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A countdown with a skip: its text.
 */
public class DynamicTimeOuterSkip extends DynamicTextView {
    public DynamicTimeOuterSkip(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
