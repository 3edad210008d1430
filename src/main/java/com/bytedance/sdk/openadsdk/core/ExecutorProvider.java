/*
 * Each getInstance call hands back the CacheStore that AdRequestHelper.buildRequest returns for a
 * null argument, without keeping it here.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;

/** The SDK's default key-value store. */
public class ExecutorProvider {
    public static CacheStore getInstance() {
        return AdRequestHelper.buildRequest(null);
    }
}
