package com.bytedance.sdk.openadsdk.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * The SDK's hold on a plugin's bridge: each call and the values go to the bridge it was made with.
 */
public class BridgeWrapper implements Bridge {
    private final Bridge bridge;

    public BridgeWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public <T> T call(int type, ValueSet in, Class<T> returnType) {
        return bridge.call(type, in, returnType);
    }

    @Override
    public ValueSet values() {
        return bridge.values();
    }
}
