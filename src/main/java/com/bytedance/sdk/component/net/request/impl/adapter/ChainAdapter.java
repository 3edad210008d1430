package com.bytedance.sdk.component.net.request.impl.adapter;

import com.bytedance.sdk.component.engine.client.EngineInterceptor;
import com.bytedance.sdk.component.net.request.Interceptor;

/**
 * Shows an engine client's interceptor chain as a client chain.
 */
public class ChainAdapter implements Interceptor.Chain {
    final EngineInterceptor.Chain chain;

    public ChainAdapter(EngineInterceptor.Chain chain) {
        this.chain = chain;
    }
}
