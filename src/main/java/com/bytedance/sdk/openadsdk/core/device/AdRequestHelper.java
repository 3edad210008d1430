package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.cache.KevaStorage;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;

/** The SDK's key-value stores, one per name (a null name gives the default store). */
public class AdRequestHelper {
    public static CacheStore buildRequest(String name) {
        return buildRequestWithFlag(name, false);
    }

    /** The store of the name; shared: the store is opened for use from several processes. */
    public static CacheStore buildRequestWithFlag(String name, boolean shared) {
        return KevaStorage.getInstance(SdkContext.getContext(), name, shared, 0);
    }
}
