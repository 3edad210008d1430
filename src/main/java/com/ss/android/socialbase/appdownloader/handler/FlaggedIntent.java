/*
 * Builds an ACTION_VIEW intent for the file URI of the stored path, with no MIME type set, so the
 * URI alone decides which activity resolves it.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

/**
 * Views the file at the path in a new task.
 */
public class FlaggedIntent extends IntentProvider {
    public FlaggedIntent(Context context, DownloadSettings settings, String path) {
        super(context, settings, path);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(packageName)));
        // Adding CLEAR_TASK to NEW_TASK clears the target's existing task before it starts, so it
        // opens fresh rather than on top of older screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
