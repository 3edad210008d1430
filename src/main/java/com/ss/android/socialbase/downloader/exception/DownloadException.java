package com.ss.android.socialbase.downloader.exception;

/**
 * A failure found by the engine's own checks (byte counts, Wi-Fi rules, empty responses) rather
 * than by the network or the file system.
 */
public class DownloadException extends BaseException {

    public DownloadException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
