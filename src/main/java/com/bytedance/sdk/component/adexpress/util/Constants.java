package com.bytedance.sdk.component.adexpress.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables the express views build in code.
 */
public class Constants {
    /**
     * A shape (GradientDrawable's RECTANGLE, OVAL ...) filled with color, or with the gradient
     * colors when given; radii holds one corner radius for all corners or one for each (top-left,
     * top-right, bottom-right, bottom-left); a stroke of strokeWidth px when above 0.
     */
    public static GradientDrawable createDrawable(int shape, int color, int[] radii, int[] gradientColors,
                                                  int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii != null && radii.length == 4) {
            drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
