/*
 * Shows a countdown element's text as DynamicTextView does, in a vertically centred TextView that
 * fills the widget; this class adds nothing.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A countdown element: its text.
 */
public class DynamicTimeOuter extends DynamicTextView {
    public DynamicTimeOuter(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
