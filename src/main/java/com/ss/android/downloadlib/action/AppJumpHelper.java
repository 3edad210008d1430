package com.ss.android.downloadlib.action;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.model.ModelBundle;

import org.json.JSONObject;

/**
 * Jumps out of the app for an ad: to the link the ad (or the server) gives, else to the ad's
 * installed app. Each answers whether something was opened.
 */
public class AppJumpHelper {

    /**
     * Opens the link the compliance answer gave for the ad's download; without one, the ad's own
     * deep link. The outcome is put into logInfo.
     */
    public static boolean handleJumpResult(Context context, ModelBundle bundle, String link, JSONObject logInfo, boolean openApp, int fromPosition) {
        String target = link;
        if (TextUtils.isEmpty(target) && bundle != null && bundle.downloadModel != null && bundle.downloadModel.getDeepLink() != null) {
            target = bundle.downloadModel.getDeepLink().getOpenUrl();
        }
        boolean opened = AppOpener.launchApp(context, target);
        if (!opened && openApp && bundle != null && bundle.downloadModel != null) {
            opened = AppOpener.openApp(context, bundle.downloadModel.getPackageName());
        }
        IntentResolver.putValue(logInfo, "jump_position", fromPosition);
        return opened;
    }

    public static boolean handleTaskWithJson(Context context, String url, long adId, String packageName, String extra) {
        return open(context, url, packageName);
    }

    public static boolean handleWithLongExtra(Context context, String url, long adId, String packageName) {
        return open(context, url, packageName);
    }

    public static boolean handleAdAction(Context context, String url, long adId, String packageName) {
        return open(context, url, packageName);
    }

    public static boolean handleAdEvent(Context context, String url, long adId) {
        return open(context, url, null);
    }

    public static boolean handleLinkTask(Context context, String url, long adId) {
        return open(context, url, null);
    }

    public static boolean openLinkWithParams(Context context, String packageName, long adId, String backupUrl, boolean openApp) {
        return open(context, backupUrl, openApp ? packageName : null);
    }

    public static boolean openLinkWithReport(Context context, String packageName, long adId, boolean openApp) {
        return AppOpener.openApp(context, packageName);
    }

    private static boolean open(Context context, String url, String packageName) {
        return AppOpener.launchApp(context, url) || AppOpener.openApp(context, packageName);
    }
}
