package com.bytedance.sdk.component.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
