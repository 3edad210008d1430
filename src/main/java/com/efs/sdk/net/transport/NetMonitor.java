/*
 * Callback contract for observing network traffic. An implementation hands out request ids and
 * receives each request and response through header access by index. It may also substitute a
 * response body stream in intercept. onReady signals readiness.
 */
package com.efs.sdk.net.transport;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

public interface NetMonitor {


    String getRequestId();


    void onResponse(NetMonitor.NetResponse response);


    void onRequest(NetMonitor.NetRequest request);


    /**
     * May return a different stream, which the caller should then read in place of the one passed
     * in. A null stream may come back as null.
     */
    @Nullable
    InputStream intercept(String str, @Nullable String str2, @Nullable String str3, @Nullable InputStream inputStream);


    void onReady();

    interface NetHeaders {

        /**
         * Names and values are read by index from 0 to count minus 1.
         */
        int getHeaderCount();

        String getHeaderName(int i);


        String getHeaderValue(int i);
    }

    interface NetResponseInfo extends NetHeaders {
        int getStatusCode();
        String getId();

    }


    interface NetResponse extends NetResponseInfo {
    }

    interface NetRequestInfo extends NetHeaders {
        String getId();
    }

    interface NetRequest extends NetRequestInfo {

        String getMethod();

        /**
         * May be null when there is no body, and may fail with an IOException.
         */
        @Nullable
        byte[] getBody() throws IOException;

        String getDomain();
    }

}
