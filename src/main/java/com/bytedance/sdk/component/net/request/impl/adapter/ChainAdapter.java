package com.bytedance.sdk.component.net.request.impl.adapter;

import com.bytedance.sdk.component.engine.client.EngineInterceptor;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Interceptor;
import com.bytedance.sdk.component.net.request.Request2;

/**
 * Shows an engine client's interceptor chain as a client chain. The engine client is not in this
 * build (delegation is off), so its chain has no request to show or proceed with.
 */
public class ChainAdapter implements Interceptor.Chain {
    final EngineInterceptor.Chain chain;

    public ChainAdapter(EngineInterceptor.Chain chain) {
        this.chain = chain;
    }

    @Override
    public Request2 request() {
        throw new UnsupportedOperationException("engine client not in this build");
    }

    @Override
    public HttpResponse2 proceed(Request2 request) {
        throw new UnsupportedOperationException("engine client not in this build");
    }
}
