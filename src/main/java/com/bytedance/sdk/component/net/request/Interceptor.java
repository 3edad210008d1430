package com.bytedance.sdk.component.net.request;

import java.io.IOException;

/**
 * Sees each call of a client on its way through the chain.
 */
public interface Interceptor {
    Object intercept(Chain chain) throws IOException;

    interface Chain {
    }
}
