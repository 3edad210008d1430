/*
 * Reports a server status code and response body as BaseException error 1072, with a message
 * joining a fixed prefix, the status, a separator and the body.
 */
package com.ss.android.socialbase.downloader.core;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;

public class ServerResponseException extends BaseException {

    private int statusCode;

    ServerResponseException(int status, String body) {
        super(1072,
                decrypt_string.decrypt(new int[]{55842, 67, 82, 82, 78, 91, 97, 77, 70, 71, 31})
                        + status
                        + decrypt_string.decrypt(new int[]{53380, 168, 164})
                        + body);

        this.statusCode = status;
    }
}
