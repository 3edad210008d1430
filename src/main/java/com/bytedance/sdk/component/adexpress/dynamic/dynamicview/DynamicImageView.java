package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * An image element: an ImageView filling the widget, on which the element's animations play.
 * Nothing in the dynamic render loads the image into it.
 */
public class DynamicImageView extends DynamicBaseWidget {
    protected final ImageView imageView;

    public DynamicImageView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animationView = imageView;
    }
}
