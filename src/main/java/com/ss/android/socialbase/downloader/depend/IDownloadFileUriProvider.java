package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

/**
 * Gives the content Uri under which a downloaded file is shared (for installing it).
 */
public interface IDownloadFileUriProvider {
    Uri getUriForFile(String authority, String path);
}
