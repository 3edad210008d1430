package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.content.Context;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AidlCallbackManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.BundleDispatcher;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.CallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.StringDispatcher;

/**
 * Hands out the SDK's callback registries as binders by type, as its callers ask for them: the ad events (0:
 * the hosts' listeners of shown ads), the download listeners (3), the string results (4), the bundle calls (5).
 * The SDK runs in the host's process alone (MultiProcessHelper), so the registries are this process's own;
 * another type gives null.
 */
public class AdServiceClient {
    private static volatile AdServiceClient instance;

    public static AdServiceClient getInstance(Context context) {
        if (instance == null) {
            synchronized (AdServiceClient.class) {
                if (instance == null) {
                    instance = new AdServiceClient();
                }
            }
        }
        return instance;
    }

    public IBinder getBinder(int type) {
        switch (type) {
            case 0:
                return AidlCallbackManager.getInstance();
            case 3:
                return CallbackRegistry.getInstance();
            case 4:
                return StringDispatcher.getInstance();
            case 5:
                return BundleDispatcher.getInstance();
            default:
                return null;
        }
    }
}
