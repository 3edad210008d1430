package com.ss.android.downloadlib.handler;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;

/**
 * The content URI of a downloaded file through the app's FileProvider under the given authority,
 * for downloads that install without a notification.
 */
public class DefaultDownloadBehavior implements IDownloadFileUriProvider {

    @Override
    public Uri getUriForFile(String authority, String path) {
        return FileProvider.getUriForFile(DownloadGlobals.getContext(), authority, new File(path));
    }
}
