package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * The answer of the final file check: success, or the error that fails the download.
 */
public interface VerifyCallback {
    void onSuccess();

    void onFailed(BaseException exception);
}
