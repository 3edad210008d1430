package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.view.View;

/**
 * Whether the context's configuration lays out right to left (the animators mirror their
 * horizontal moves then).
 */
public class LayoutDirectionUtils {
    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
