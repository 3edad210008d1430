package com.bytedance.sdk.component.engine.client;

import java.io.IOException;

/**
 * Sees each call of the engine client on its way through the chain.
 */
public interface EngineInterceptor {
    EngineResponse intercept(Chain chain) throws IOException;

    interface Chain {
    }
}
