package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * An image flip-slide element: a container of its images.
 */
public class DynamicImageFlipSlide extends DynamicBaseWidgetImp {
    public DynamicImageFlipSlide(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
    }
}
