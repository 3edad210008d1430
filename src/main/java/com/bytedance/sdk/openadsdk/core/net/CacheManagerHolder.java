package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.net.HttpClient;

/** The SDK's one HTTP client, built on first use with the client's default settings. */
public class CacheManagerHolder {
    private static volatile CacheManagerHolder instance;

    private final HttpClient httpClient = new HttpClient.Builder().build();

    public static CacheManagerHolder getInstance() {
        if (instance == null) {
            synchronized (CacheManagerHolder.class) {
                if (instance == null) {
                    instance = new CacheManagerHolder();
                }
            }
        }
        return instance;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }
}
