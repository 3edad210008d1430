package com.ss.android.socialbase.downloader.exception;

/**
 * A response whose HTTP status can't be used; the status is kept beside the error code.
 */
public class HttpStatusException extends BaseException {

    private final int httpStatusCode;

    public HttpStatusException(int errorCode, int httpStatusCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.httpStatusCode = httpStatusCode;
    }
}
