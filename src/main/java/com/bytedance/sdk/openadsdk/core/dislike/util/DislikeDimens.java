package com.bytedance.sdk.openadsdk.core.dislike.util;

import android.content.Context;

/**
 * The dislike views' sizes: dp turned into pixels with the display's density, read once.
 */
public class DislikeDimens {

    private static final DislikeDimens INSTANCE = new DislikeDimens();

    private volatile float density;

    public static DislikeDimens getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (density > 0 || context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dpToPx(Context context, float dp) {
        init(context);
        return (int) (dp * density + 0.5f);
    }
}
