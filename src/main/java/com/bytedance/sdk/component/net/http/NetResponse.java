package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpUrl;

import java.io.InputStream;

/**
 * The response to a call: status, headers, url and body.
 */
public interface NetResponse {
    int statusCode();

    Headers headers();

    HttpUrl url();

    Body body();

    interface Body {
        InputStream stream();
    }
}
