package com.bytedance.sdk.component.net.request.impl;

import com.bytedance.sdk.component.engine.client.EngineClient;
import com.bytedance.sdk.component.net.request.ClientConfig;

/**
 * Builds client configs, from a ClientConfig.Builder or, when calls are delegated to the engine
 * client, from the engine's builder. Delegation is off.
 */
public class NetClientProvider {
    private static final NetClientProvider INSTANCE = new NetClientProvider();

    public static NetClientProvider getInstance() {
        return INSTANCE;
    }

    public boolean isDelegateEnabled() {
        return false;
    }

    public static ClientConfig createFromDelegate(EngineClient.Builder delegate) {
        return new ClientConfig(delegate);
    }

    public static ClientConfig createFromBuilder(ClientConfig.Builder builder) {
        return new ClientConfig(builder);
    }
}
