package com.bytedance.sdk.component.net.request.impl.adapter;

import com.bytedance.sdk.component.engine.client.EngineResponse;

/**
 * What a client interceptor returns on an engine chain: the engine's response.
 */
public class ChainResult {
    public EngineResponse response;
}
