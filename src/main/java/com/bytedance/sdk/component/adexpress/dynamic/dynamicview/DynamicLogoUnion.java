/*
 * A DynamicTextView with no overrides: the constructor forwards context, root view and node, so it
 * renders as any text element does.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The network's logo element: its text.
 */
public class DynamicLogoUnion extends DynamicTextView {
    public DynamicLogoUnion(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
