package com.bytedance.sdk.openadsdk.api.live.host;

/**
 * The host app's callback for the live plugin, handed to the plugin among its start params; the
 * plugin calls it, the SDK only hands it on.
 */
public interface LiveHostCallback {
}
