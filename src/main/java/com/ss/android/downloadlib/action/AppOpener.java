package com.ss.android.downloadlib.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadResult;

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

    /**
     * Opens the ad's deep link: type 1 when opened, else 2 (code 1 without a link, 2 when nothing
     * answers it, 3 when the start fails).
     */
    public static DownloadResult resolveOpenTarget(String openUrl, AdDownloadModel2 model) {
        Context context = DownloadGlobals.getContext();
        if (TextUtils.isEmpty(openUrl)) {
            return new DownloadResult(2, 1, null);
        }
        Intent intent = IntentResolver.getDeepLinkIntent(context, openUrl);
        if (intent == null) {
            return new DownloadResult(2, 2, openUrl);
        }
        return start(context, intent) ? new DownloadResult(1, null, openUrl) : new DownloadResult(2, 3, openUrl);
    }

    /**
     * Opens the installed app of the package: type 3 when opened, else 4 with a failure code.
     */
    public static DownloadResult resolveOpenTarget(Context context, String packageName, AdDownloadModel2 model) {
        if (TextUtils.isEmpty(packageName)) {
            return new DownloadResult(4, 1, null);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return new DownloadResult(4, 2, packageName);
        }
        return start(context, intent) ? new DownloadResult(3, null, packageName) : new DownloadResult(4, 3, packageName);
    }

    /**
     * The deep link first, then the installed app; a failed app open answers as the deep link's
     * failure (type 2).
     */
    public static DownloadResult resolveOpenTarget(AdDownloadModel2 model, String openUrl, String packageName) {
        DownloadResult result = resolveOpenTarget(openUrl, model);
        if (result.getType() == 1) {
            return result;
        }
        DownloadResult app = resolveOpenTarget(DownloadGlobals.getContext(), packageName, model);
        return app.getType() == 3 ? app : result;
    }

    /**
     * Whether something answers the ad's link target (its package name as a link): type 5 with
     * the target, 6 with a code, 7 without a target.
     */
    public static DownloadResult resolveOpenTarget(Context context, AdDownloadModel2 model, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return new DownloadResult(7, 1, null);
        }
        return queryResult(context, packageName);
    }

    public static DownloadResult resolveOpenTarget(Context context, Uri uri) {
        return queryResult(context, uri != null ? uri.toString() : null);
    }

    /**
     * Type 5 with the link when an activity answers it, else 6 (code 1 without a link, 2 when
     * nothing answers).
     */
    public static DownloadResult queryResult(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return new DownloadResult(6, 1, null);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return IntentResolver.canResolve(context, intent) ? new DownloadResult(5, null, url) : new DownloadResult(6, 2, url);
    }

    /**
     * As queryResult for the link, for the ad's model: without a link, type 7.
     */
    public static DownloadResult openWithModel(Context context, AdDownloadModel2 model, String url) {
        if (TextUtils.isEmpty(url)) {
            return new DownloadResult(7, 1, null);
        }
        return queryResult(context, url);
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
