/*
 * Builds an ACTION_VIEW intent for the folder at the stored path, typed "resource/folder", so only
 * activities that declare that type resolve it. IntentProvider.canHandle tries it against the
 * package manager.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

/**
 * Views the folder at the path in a new task.
 */
public class ActionIntent extends IntentProvider {
    public ActionIntent(Context context, DownloadSettings settings, String path) {
        super(context, settings, path);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(packageName)), "resource/folder");
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
