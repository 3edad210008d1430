package com.ss.android.socialbase.downloader.core;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Ends a segment's work because the download was paused or cancelled, not because it failed.
 */
public class CancelledException extends BaseException {
    public CancelledException(String message) {
        super(1068, message);
    }
}
