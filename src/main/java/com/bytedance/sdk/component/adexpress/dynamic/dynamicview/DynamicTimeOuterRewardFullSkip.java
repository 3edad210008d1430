/*
 * Shows the reward or full-screen countdown-with-skip text through DynamicTextView unchanged: the
 * node style's extra value in a vertically centred TextView that fills the widget.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * The reward/full-screen countdown with a skip: its text.
 */
public class DynamicTimeOuterRewardFullSkip extends DynamicTextView {
    public DynamicTimeOuterRewardFullSkip(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
