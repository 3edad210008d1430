package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/** Where the SDK's parts find its context and settings. The context is the application's, set by the init. */
public class SdkContext {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) {
            SdkContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static SdkSettings getSettings() {
        return SdkSettings.getInstance();
    }
}
