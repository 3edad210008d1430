package com.bytedance.sdk.component.loader;

import com.bytedance.sdk.component.loader.net.NetworkRequest;
import com.bytedance.sdk.component.loader.response.LoaderResponse;

/**
 * The image loader's network step: fetches a request's URL. The host gives it (the SDK's network
 * factory fetches over its HTTP client).
 */
public interface ProxyDispatcher {
    LoaderResponse call(NetworkRequest request);
}
