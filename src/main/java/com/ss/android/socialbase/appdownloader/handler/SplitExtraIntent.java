package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

/**
 * Views the stored file (its folder and name) in a new task, with the stored value as its text.
 */
public class SplitExtraIntent extends IntentProvider {
    private final String extra;
    private final String name;

    public SplitExtraIntent(Context context, DownloadSettings settings, String path, String extra, String name) {
        super(context, settings, path);
        this.extra = extra;
        this.name = name;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(packageName, name)));
        intent.putExtra(Intent.EXTRA_TEXT, extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
