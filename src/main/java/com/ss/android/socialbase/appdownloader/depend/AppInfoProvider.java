package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * The host's source of a downloaded file's content URI (asked when a download has no provider of
 * its own).
 */
public interface AppInfoProvider {
    Uri getUriForFile(int downloadId, String authority, String filePath);
}
