package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Gets the first word on an install: the install goes on only when proceed is called.
 */
public interface DownloadInterceptor {
    void intercept(DownloadInfo downloadInfo, InterceptorCallback callback);
}
