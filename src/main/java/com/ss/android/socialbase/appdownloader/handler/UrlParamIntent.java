package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

/**
 * Views the file URI given as a string, with read access granted, in a new task.
 */
public class UrlParamIntent extends IntentProvider {
    public UrlParamIntent(Context context, DownloadSettings settings, String uri) {
        super(context, settings, uri);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
