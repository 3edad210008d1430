package com.bytedance.sdk.component.net.request;

import java.io.IOException;

/**
 * Sees each call of a client on its way through the chain, and answers with the response
 * (HttpResponse2) that proceeding gave or another one.
 */
public interface Interceptor {
    Object intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        HttpResponse2 proceed(Request2 request) throws IOException;
    }
}
