package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.openadsdk.core.ExecutorProvider;

/** Keeps the security token the security SDK last handed out, in the SDK's default store. */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private static final String SEC_TOKEN = "sec_token";

    public static CacheManager getInstance() {
        return instance;
    }

    public String getSecToken() {
        return ExecutorProvider.getInstance().getString(SEC_TOKEN, "");
    }

    public void setSecToken(String token) {
        ExecutorProvider.getInstance().putString(SEC_TOKEN, token);
    }
}
