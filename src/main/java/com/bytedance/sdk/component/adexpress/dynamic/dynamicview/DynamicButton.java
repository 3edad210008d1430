/*
 * Adds nothing to DynamicTextView; the constructor passes context, root view and node straight on,
 * so buttons behave as text elements.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A button element: its text.
 */
public class DynamicButton extends DynamicTextView {
    public DynamicButton(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
