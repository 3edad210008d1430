package com.bytedance.sdk.component.net.request;

import com.bytedance.sdk.component.net.http.NetResponse;

import java.io.IOException;

/**
 * One request ready to be sent.
 */
public interface Call2 {
    NetResponse execute() throws IOException;
}
