package com.bytedance.sdk.component.panglearmor;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.base.ContextHolder;

/**
 * The app's facts that the app report's sampling reads, from the SDK's context.
 */
public class SoftDecTool {

    /** The named preferences of the app, or null before the SDK has a context. */
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = ContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** When the app was first installed, in seconds; 0 when it can't be read. */
    public static long fr() {
        Context context = ContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
        } catch (Throwable e) {
            return 0;
        }
    }
}
