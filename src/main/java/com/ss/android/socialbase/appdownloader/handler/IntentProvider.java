package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

/**
 * One way to open the downloaded archive or a settings screen: the intent it builds, and whether
 * an activity on this device answers it.
 */
public abstract class IntentProvider {
    protected final Context context;
    protected final DownloadSettings settings;
    /** The archive's path (or the package) the intent carries. */
    protected final String packageName;

    public IntentProvider(Context context, DownloadSettings settings, String packageName) {
        this.context = context;
        this.settings = settings;
        this.packageName = packageName;
    }

    public abstract Intent createIntent();

    public boolean canHandle() {
        Intent intent = createIntent();
        return intent != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
