package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

/**
 * Launches this app again in a new task, with the path as its data string extra.
 */
public class AppLaunchIntent extends IntentProvider {
    public AppLaunchIntent(Context context, DownloadSettings settings, String path) {
        super(context, settings, path);
    }

    @Override
    public Intent createIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
