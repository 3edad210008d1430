package com.bytedance.sdk.component.adexpress.dynamic.layout;

/**
 * Rounding of the layout's gaps.
 */
public class LayoutMath {

    /**
     * Cuts a gap down to three decimals, so that the gaps of a row never add up to more than the
     * space they share.
     */
    public static float normalize(float value) {
        return (float) (Math.floor(value * 1000) / 1000);
    }
}
