package com.ss.android.downloadlib.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens an app for the ad layer: by a deep link, or by its package's launcher activity. Each
 * answers false when the package manager has nothing to open, so the caller can fall back.
 */
public class AppOpener {

    /**
     * Starts the activity that answers the deep link, in a new task. False when the link is empty,
     * no activity answers it or the start fails.
     */
    public static boolean launchApp(Context context, String deepLink) {
        return start(context, IntentResolver.getDeepLinkIntent(context, deepLink));
    }

    /**
     * Starts the launcher activity of the installed package, in a new task. False when the package
     * is not installed, has no launcher activity or the start fails.
     */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return start(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    private static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
