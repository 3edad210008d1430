package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * The host's app-downloader setup: the dialogs its screens show. A null builder makes a screen use
 * its default dialog.
 */
public abstract class DownloadConfig {
    public DialogBuilder createDialogBuilder(Context context) {
        return null;
    }
}
