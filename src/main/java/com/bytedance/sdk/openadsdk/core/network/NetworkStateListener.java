package com.bytedance.sdk.openadsdk.core.network;

/** Told the network's type (NetworkUtils' code, 0 none) each time the connectivity changes. */
public interface NetworkStateListener {
    void onNetworkChanged(int networkType);
}
