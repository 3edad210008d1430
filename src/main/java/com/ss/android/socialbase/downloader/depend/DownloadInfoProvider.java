package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

/**
 * The host's first chance at starting an install or launch intent; true means it started it.
 */
public interface DownloadInfoProvider {
    boolean handleIntent(Intent intent);
}
