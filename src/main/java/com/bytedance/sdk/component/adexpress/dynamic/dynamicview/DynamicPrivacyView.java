/*
 * A DynamicTextView that overrides nothing; its constructor forwards the context, root view and
 * node, so it behaves as plain text.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The privacy element: its text.
 */
public class DynamicPrivacyView extends DynamicTextView {
    public DynamicPrivacyView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
