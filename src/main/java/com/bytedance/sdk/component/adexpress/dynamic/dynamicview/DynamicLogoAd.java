/*
 * Behaves exactly as DynamicTextView; the constructor passes context, root view and node on
 * unchanged, and nothing is overridden.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The ad logo element: its text.
 */
public class DynamicLogoAd extends DynamicTextView {
    public DynamicLogoAd(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
