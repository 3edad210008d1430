package com.ss.android.socialbase.appdownloader.error;

/**
 * The HTTP response an HttpResponseException tells of: its description and codes.
 */
public interface BaseHttpResponse {
    String getDescription();

    int getHttpCode();

    int getErrorCode();
}
