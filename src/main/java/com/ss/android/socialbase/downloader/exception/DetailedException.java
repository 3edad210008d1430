package com.ss.android.socialbase.downloader.exception;

/**
 * A failure that carries a detail text, which the monitor reports beside the code and message.
 */
public class DetailedException extends BaseException {

    private final String detail;

    public DetailedException(int errorCode, String errorMessage, String detail) {
        super(errorCode, errorMessage);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
