package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.DefaultHttpUtil;

/**
 * Holds the HTTP client the SDK's requests go through.
 */
public final class HttpEnv {

    private static final HttpEnv instance = new HttpEnv();

    private final IHttpUtil httpUtil = DefaultHttpUtil.getInstance();

    private HttpEnv() {
    }

    public static HttpEnv getInstance() {
        return instance;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }
}
