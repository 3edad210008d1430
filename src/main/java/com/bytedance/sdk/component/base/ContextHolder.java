package com.bytedance.sdk.component.base;

import android.content.Context;

/**
 * The application context that the SDK components fall back to when a caller gives none.
 */
public class ContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
