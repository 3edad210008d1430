package com.ss.android.socialbase.appdownloader.error;

/**
 * The HTTP response an HttpResponseException tells of: its description and codes.
 */
public interface sCachedFirstLong {
    String getDescription();

    int getHttpCode();

    int getErrorCode();
}
