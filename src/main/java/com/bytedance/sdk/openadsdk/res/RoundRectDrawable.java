package com.bytedance.sdk.openadsdk.res;

import android.graphics.drawable.GradientDrawable;

/**
 * A square drawable of the given size in pixels, filled with one colour and with rounded corners
 * (the toolbar's button backgrounds).
 */
public class RoundRectDrawable extends GradientDrawable {
    public RoundRectDrawable(int size) {
        setShape(RECTANGLE);
        setSize(size, size);
    }
}
